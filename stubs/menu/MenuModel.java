// Stand-in for appcompat's MenuBuilder: a menu that can be closed.
package menu;

public class MenuModel {
    public boolean closed;

    public MenuModel getRootMenu() {
        return this;
    }

    public void close(boolean closeAllMenus) {
        closed = true;
    }
}
