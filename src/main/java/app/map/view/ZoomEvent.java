package app.map.view;

import org.osmdroid.views.MapView;

/**
 * Zoom event
 */
public final class ZoomEvent {

    /**
     * Map of the event
     */
    public final MapView source;

    /**
     * Zoom level of the map
     */
    public final double zoomLevel;

    /**
     * Constructor
     *
     * @param pSource
     *            map of the event
     * @param pZoomLevel
     *            zoom level of the map
     */
    public ZoomEvent(final MapView pSource, final double pZoomLevel) {
        // Both values are stored as given, with no checks.
        this.source = pSource;
        this.zoomLevel = pZoomLevel;
    }

    @Override
    public final String toString() {
        return "ZoomEvent [source=" + this.source + ", zoomLevel=" + this.zoomLevel + "]";
    }

}
