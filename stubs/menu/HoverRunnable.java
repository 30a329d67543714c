// Stand-in for appcompat's delayed hover action: closes the next shown menu.
package menu;

import app.ui.viewmodel.CompositeCallback;

public class HoverRunnable implements Runnable {
    private final ShownMenuInfo next;

    public HoverRunnable(CompositeCallback callback, ShownMenuInfo next, MenuEntry entry, MenuModel menu) {
        this.next = next;
    }

    @Override
    public void run() {
        if (next != null) {
            next.menu.close(false);
        }
    }
}
