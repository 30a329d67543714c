// Stand-in for androidx.core's WindowInsetsCompat: the platform insets it wraps.
package viewsupport;

import android.view.WindowInsets;

public class WindowInsetsData {
    public final WindowInsets impl;

    public WindowInsetsData(WindowInsets impl) {
        this.impl = impl;
    }
}
