// Stand-in for a kotlinx.coroutines internal type (type only).
package futures;

public class ListenerNode {
}
