// Stand-in for appcompat's MenuBuilder.Callback.
package menu;

import android.view.MenuItem;

public interface MenuCallback {
    void onModeChanged(MenuModel menu);

    boolean onItemSelected(MenuModel menu, MenuItem item);
}
