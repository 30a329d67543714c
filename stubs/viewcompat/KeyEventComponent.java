// Stand-in for androidx.core's KeyEventDispatcher.Component.
package viewcompat;

import android.view.KeyEvent;

public interface KeyEventComponent {
    boolean superDispatchKeyEvent(KeyEvent event);
}
