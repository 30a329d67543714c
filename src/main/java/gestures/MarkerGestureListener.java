package gestures;

import app.ui.viewmodel.CompositeCallback;

/** Gesture listener of a marker overlay; the flag is true for way points, false for the location. */
public final class MarkerGestureListener {
    public final boolean wayPoints;
    public final CompositeCallback callback;

    public MarkerGestureListener(boolean wayPoints, CompositeCallback callback) {
        this.wayPoints = wayPoints;
        this.callback = callback;
    }
}
