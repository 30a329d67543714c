// Stand-in for androidx.core's dispatch of unhandled key events before Android P.
package viewcompat;

import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.R;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ViewCompatHelper {

    /**
     * From Android P on the platform dispatches unhandled keys itself. Before, a view under root
     * holding unhandled-key listeners takes the key, and a key down records it as the capture.
     */
    public static boolean dispatchUnhandledKeyEvent(View root, KeyEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return false;
        }
        View listenerView = findListenerView(root);
        if (listenerView == null) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            UnhandledKeyEventTracker tracker =
                    (UnhandledKeyEventTracker) root.getTag(R.id.tag_unhandled_key_event_manager);
            if (tracker == null) {
                tracker = new UnhandledKeyEventTracker();
                root.setTag(R.id.tag_unhandled_key_event_manager, tracker);
            }
            if (tracker.capturedKeys == null) {
                tracker.capturedKeys = new SparseArray<>();
            }
            tracker.capturedKeys.put(event.getKeyCode(), new WeakReference<>(listenerView));
        }
        return true;
    }

    private static View findListenerView(View view) {
        List<?> listeners = (List<?>) view.getTag(R.id.tag_unhandled_key_listeners);
        if (listeners != null && !listeners.isEmpty()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findListenerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
