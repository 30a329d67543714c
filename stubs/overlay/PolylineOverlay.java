// Stand-in for osmdroid's Polyline overlay: its points, paint and click listener; it draws nothing.
package overlay;

import android.graphics.Paint;

import geo.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import listeners.TrackClickListener;

public class PolylineOverlay {
    public boolean enabled;
    public final Paint paint = new Paint();
    public TrackClickListener clickListener;
    public final List<GeoPoint> points = new ArrayList<>();

    public void setPoints(List<GeoPoint> points) {
        this.points.clear();
        this.points.addAll(points);
    }
}
