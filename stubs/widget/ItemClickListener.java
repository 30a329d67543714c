// Stand-in for appcompat's ActionMenuView.OnMenuItemClickListener (type only).
package widget;

public interface ItemClickListener {
}
