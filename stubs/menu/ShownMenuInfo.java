// Stand-in for appcompat's CascadingMenuPopup.CascadingMenuInfo: a shown menu.
package menu;

public class ShownMenuInfo {
    public final MenuModel menu;

    public ShownMenuInfo(MenuModel menu) {
        this.menu = menu;
    }
}
