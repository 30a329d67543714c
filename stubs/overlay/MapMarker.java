// Stand-in for an osmdroid overlay item: a position with its icon and alignment.
package overlay;

import android.graphics.drawable.Drawable;

import geo.GeoPoint;

public class MapMarker {
    public final GeoPoint position;
    public int alignment;
    public Drawable icon;

    public MapMarker(GeoPoint position) {
        this.position = position;
    }
}
