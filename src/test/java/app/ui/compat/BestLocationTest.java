/*
 * Checks ViewUtils.getLastBestLocation and ViewUtils.isBetterLocation. Without location permission
 * the lookup returns values kept in preferences, or fixed defaults for keys that are absent. With
 * permission it picks between the location manager's last known fixes. The better-location rules
 * weigh a fix's age, its accuracy gap and whether the provider matches.
 */
package app.ui.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BestLocationTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Fix with only provider, time in milliseconds and accuracy set; its coordinates stay 0.
     */
    private static Location fix(String provider, long time, float accuracy) {
        Location location = new Location(provider);
        location.setTime(time);
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void storedLocationOrDefaultsWithoutPermissionAndBetterFixWithIt() {
        // Points AppPreferences at the default preferences, which the lookup then reads.
        AppPreferences.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With empty preferences the defaults are: network provider, fixed coordinates, 300 m
        // accuracy and time 0.
        Location defaults = ViewUtils.getLastBestLocation(context);
        assertEquals("network", defaults.getProvider());
        assertEquals(71.1725, defaults.getLatitude(), 0);
        assertEquals(25.784444, defaults.getLongitude(), 0);
        assertEquals(300f, defaults.getAccuracy(), 0);
        assertEquals(0L, defaults.getTime());

        // Altitude is a double stored as raw long bits, and accuracy is a plain float.
        AppPreferences.sharedPreferences.edit()
                .putString("prefCurrentBestLocationProvider", "gps")
                .putLong("prefCurrentBestLocationAltitude", Double.doubleToRawLongBits(120.5))
                .putFloat("prefCurrentBestLocationAccuracy", 15f)
                .commit();
        Location stored = ViewUtils.getLastBestLocation(context);
        assertEquals("gps", stored.getProvider());
        assertEquals(120.5, stored.getAltitude(), 0);
        assertEquals(15f, stored.getAccuracy(), 0);

        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = context.getSystemService(LocationManager.class);
        Location gps = fix(LocationManager.GPS_PROVIDER, 1_000_000L, 5f);
        Location network = fix(LocationManager.NETWORK_PROVIDER, 1_000_000L, 50f);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        // Both fixes share one time, so the 5 m GPS fix wins over the 50 m network fix.
        assertEquals(5f, ViewUtils.getLastBestLocation(context).getAccuracy(), 0);
        // A 500 m GPS fix at the same time loses to the 50 m network fix.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix("gps", 1_000_000L, 500f));
        assertEquals(50f, ViewUtils.getLastBestLocation(context).getAccuracy(), 0);
    }

    @Test
    public void betterLocationRules() {
        // The candidate is 200000 ms old with 250 m accuracy; each case compares it to a current
        // fix.
        Location location = fix("gps", 200_000L, 250f);
        assertTrue(ViewUtils.isBetterLocation(location, null));
        // 200000 - 79999 = 120001 ms newer counts as significantly newer, so the current fix's
        // much better accuracy is ignored.
        assertTrue("significantly newer", ViewUtils.isBetterLocation(location, fix("gps", 79_999L, 5f)));
        // The mirror case: 320001 - 200000 = 120001 ms older is rejected even though the current
        // fix is far less accurate.
        assertFalse("significantly older", ViewUtils.isBetterLocation(location, fix("gps", 320_001L, 900f)));
        // Within the time window, 250 m beats 251 m even though the candidate is 100000 ms older.
        assertTrue("more accurate", ViewUtils.isBetterLocation(location, fix("gps", 300_000L, 251f)));
        assertFalse("equal", ViewUtils.isBetterLocation(location, fix("gps", 200_000L, 250f)));
        // Newer by 1 ms with equal accuracy is enough, even from another provider.
        assertTrue("newer, as accurate", ViewUtils.isBetterLocation(location, fix("network", 199_999L, 250f)));
        // Newer but 200 m less accurate (250 against 50) passes only with the same provider; the
        // next case has another provider.
        assertTrue("newer, less accurate, same provider", ViewUtils.isBetterLocation(location, fix("gps", 199_999L, 50f)));
        assertFalse("newer, less accurate, other provider", ViewUtils.isBetterLocation(location, fix("network", 199_999L, 50f)));
        // A gap of 201 m (250 against 49) is rejected even with the same provider.
        assertFalse("newer, significantly less accurate", ViewUtils.isBetterLocation(location, fix("gps", 199_999L, 49f)));
    }
}
