// Stand-in for a layout helper item type (type only).
package layout;

public class ViewItem {
}
