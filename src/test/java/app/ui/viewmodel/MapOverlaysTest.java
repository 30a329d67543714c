/*
 * Robolectric tests of the overlay builders on CompositeCallback, checking colours, icon resource
 * ids, positions and listeners of what they return. Most tests call an instance builder with the
 * activity, a track or location, and a theme number (0 or 1); the marker test calls the static
 * createMarker. The wayPoint helper makes test data, and icons turns a built MarkerOverlay back
 * into the drawable resource ids its icons came from, so expectations are plain arrays.
 */
package app.ui.viewmodel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;

import activity.HostActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.y20k.trackbook.R;
import org.y20k.trackbook.core.Track;
import org.y20k.trackbook.core.WayPoint;

import overlay.MapMarker;
import overlay.MarkerOverlay;
import overlay.PolylineOverlay;

@RunWith(RobolectricTestRunner.class)
public class MapOverlaysTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own activity and
     * callback.
     */
    private final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    private final CompositeCallback callback = new CompositeCallback(activity);

    /**
     * The fourth argument is 30 plus latitude, which the polyline test expects back as altitude:
     * latitude 2 gives 32.
     */
    private static WayPoint wayPoint(double latitude, boolean starred, boolean stopOver) {
        return new WayPoint("gps", latitude, 13.0, 30.0 + latitude, 5f, 1000L, starred, stopOver);
    }

    /**
     * Reads, in item order, the resource id each marker icon was created from, as recorded by its
     * Robolectric shadow.
     */
    private static int[] icons(MarkerOverlay overlay) {
        return overlay.items.stream().mapToInt(m -> shadowOf(((MapMarker) m).icon).getCreatedFromResId()).toArray();
    }

    @Test
    public void trackPolylineIsYellowForTheme1AndGreenElse() {
        Track track = new Track(Arrays.asList(wayPoint(1, false, false), wayPoint(2, false, false)));
        // Theme 1 is expected to give yellow; theme 0 gives green.
        PolylineOverlay night = callback.buildTrackPolyline(activity, track, 1);
        assertEquals(activity.getColor(R.color.map_yellow), night.paint.getColor());
        assertEquals(activity.getColor(R.color.map_green), callback.buildTrackPolyline(activity, track, 0).paint.getColor());
        assertTrue(night.enabled);
        assertSame(callback, night.clickListener.callback);
        assertEquals(2, night.points.size());
        assertEquals(2.0, night.points.get(1).latitude, 0);
        assertEquals(32.0, night.points.get(1).altitude, 0);
    }

    @Test
    public void wayPointIconsFollowThemeStarsAndPosition() {
        Track track = new Track(Arrays.asList(
                wayPoint(1, true, false), wayPoint(2, false, false), wayPoint(3, false, true), wayPoint(4, false, false)));
        // Four points expect three icons: the starred first point gives a start icon, the
        // stop-over a circle and the last point a finish icon, while the plain second point gets
        // no marker.
        assertArrayEquals(new int[] {R.drawable.ic_waypoint_start_elementary_24dp, R.drawable.ic_circle_category_elementary_24dp,
                R.drawable.ic_waypoint_finish_category_elementary_24dp}, icons(callback.buildWayPointOverlay(activity, track, 0, true)));
        // With the flag false there are no start or finish icons: only the starred point and the
        // stop-over are marked.
        assertArrayEquals(new int[] {R.drawable.ic_star_circle_category_elementary_24dp, R.drawable.ic_circle_category_elementary_24dp},
                icons(callback.buildWayPointOverlay(activity, track, 0, false)));
        // Theme 1 expects the same two markers as the flag-false case, with the night star but an
        // elementary circle.
        assertArrayEquals(new int[] {R.drawable.ic_star_circle_category_night_24dp, R.drawable.ic_circle_category_elementary_24dp},
                icons(callback.buildWayPointOverlay(activity, track, 1, true)));

        // The star is moved to the end: an unstarred end gives the category variant, a starred end
        // the plain one.
        Track reversed = new Track(Arrays.asList(wayPoint(1, false, false), wayPoint(2, true, false)));
        MarkerOverlay overlay = callback.buildWayPointOverlay(activity, reversed, 0, true);
        assertArrayEquals(new int[] {R.drawable.ic_waypoint_start_category_elementary_24dp,
                R.drawable.ic_waypoint_finish_elementary_24dp}, icons(overlay));
        // The second marker is the starred point at latitude 2, so markers keep track order.
        assertEquals(2.0, ((MapMarker) overlay.items.get(1)).position.latitude, 0);
        assertTrue(overlay.listener.wayPoints);
    }

    @Test
    public void locationIconShowsThemeAndAge() {
        Location location = new Location("gps");
        location.setTime(System.currentTimeMillis());
        assertArrayEquals(new int[] {R.drawable.ic_gps_location_day_24dp}, icons(callback.buildLocationOverlay(activity, location, 0)));
        assertArrayEquals(new int[] {R.drawable.ic_gps_location_night_24dp}, icons(callback.buildLocationOverlay(activity, location, 1)));
        // A fix 130 seconds old is expected to use the outdated icon, while one stamped now does
        // not.
        location.setTime(System.currentTimeMillis() - 130_000);
        assertArrayEquals(new int[] {R.drawable.ic_gps_location_outdated_day_24dp}, icons(callback.buildLocationOverlay(activity, location, 0)));
        assertArrayEquals(new int[] {R.drawable.ic_gps_location_outdated_night_24dp}, icons(callback.buildLocationOverlay(activity, location, 1)));
    }

    @Test
    public void markerKeepsPositionWithAlignment2() {
        MapMarker marker = CompositeCallback.createMarker(activity, 52.5, 13.4, 8f, "gps", 0L);
        assertEquals(52.5, marker.position.latitude, 0);
        assertEquals(13.4, marker.position.longitude, 0);
        assertEquals(2, marker.alignment);
    }
}
