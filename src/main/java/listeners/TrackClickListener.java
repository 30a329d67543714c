package listeners;

import app.ui.viewmodel.CompositeCallback;

/** Click listener of a track polyline. */
public final class TrackClickListener {
    public final CompositeCallback callback;

    public TrackClickListener(CompositeCallback callback) {
        this.callback = callback;
    }
}
