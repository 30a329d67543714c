// Stand-in for Kotlin's checked cast to an unhandled-key listener.
package coroutines;

import android.view.View;

public final class RuntimeChecks {
    public static void checkCast(Object value) {
        if (!(value instanceof View.OnUnhandledKeyEventListener)) {
            throw new ClassCastException(value + " is not an unhandled key event listener");
        }
    }
}
