// Stand-in for osmdroid's GeoPoint: a position with optional altitude.
package geo;

/**
 * Fields are final here, unlike osmdroid's GeoPoint, which has setters.
 */
public class GeoPoint {
    public final double latitude;
    public final double longitude;
    public final double altitude;

    public GeoPoint(double latitude, double longitude) {
        this(latitude, longitude, 0.0);
    }

    public GeoPoint(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }
}
