// Stand-in for appcompat's ActionMenuPresenter: its callback, menu and open sub-menu id.
package widget;

import menu.MenuModel;
import menu.PresenterCallback;

public class MenuBarPresenter {
    public PresenterCallback callback;
    public MenuModel menu;
    public int openSubMenuId;
}
