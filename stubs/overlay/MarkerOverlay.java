// Stand-in for osmdroid's ItemizedIconOverlay: its items and gesture listener; it draws nothing.
package overlay;

import android.content.Context;

import gestures.MarkerGestureListener;

import java.util.List;

public class MarkerOverlay {
    public final List items;
    public final MarkerGestureListener listener;

    public MarkerOverlay(Context context, List items, MarkerGestureListener listener) {
        this.items = items;
        this.listener = listener;
    }
}
