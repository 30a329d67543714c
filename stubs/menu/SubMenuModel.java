// Stand-in for appcompat's SubMenuBuilder: a menu opened from an entry of its parent.
package menu;

public class SubMenuModel extends MenuModel {
    public final MenuModel parentMenu;
    public final MenuEntry entry;

    public SubMenuModel(MenuModel parentMenu, MenuEntry entry) {
        this.parentMenu = parentMenu;
        this.entry = entry;
    }

    @Override
    public MenuModel getRootMenu() {
        return parentMenu.getRootMenu();
    }
}
