// Stand-in for androidx navigation's controller (type only).
package navigation;

public class NavigationController {
}
