// Stand-in for appcompat's MenuItemHoverListener.
package widget;

import menu.MenuEntry;
import menu.MenuModel;

public interface ItemHoverListener {
    void onItemHoverEnter(MenuModel menu, MenuEntry item);

    void onItemHoverExit(MenuModel menu, MenuEntry item);
}
