// Stand-in for androidx.core's UnhandledKeyEventManager: views with listeners, captured keys and the last event.
package viewcompat;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class UnhandledKeyEventTracker {
    public WeakHashMap<View, Boolean> listenerViews;
    public SparseArray<WeakReference<View>> capturedKeys;
    public WeakReference<KeyEvent> lastKeyEvent;
}
