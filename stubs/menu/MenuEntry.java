// Stand-in for appcompat's MenuItemImpl: its id.
package menu;

public class MenuEntry {
    public final int id;

    public MenuEntry(int id) {
        this.id = id;
    }
}
