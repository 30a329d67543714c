// Stand-in for the shrunk appcompat ActionMenuView: its menu callback and item click listener.
package androidx.appcompat.widget;

import menu.MenuCallback;
import widget.ItemClickListener;

public class ActionMenuView {
    public MenuCallback menuCallback;
    public ItemClickListener itemClickListener;
}
