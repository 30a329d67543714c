// Stand-in for androidx.core's OnApplyWindowInsetsListener.
package viewsupport;

import android.view.View;

public interface InsetsListener {
    WindowInsetsData applyInsets(View view, WindowInsetsData insets);
}
