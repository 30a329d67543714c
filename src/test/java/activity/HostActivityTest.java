/*
 * Starts HostActivity under Robolectric with a stored location and checks three results end to
 * end. The header grows by a dispatched status-bar inset. The map's first overlay holds a marker
 * at the stored coordinates with the day icon. A key event dispatched through the activity reaches
 * the focused map's key listener.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.y20k.trackbook.R;

import overlay.MapMarker;
import overlay.MarkerOverlay;

@RunWith(RobolectricTestRunner.class)
public class HostActivityTest {

    @Test
    public void startShowsPaddedHeaderAndCurrentLocation() {
        // Doubles go in as raw long bits, and commit writes them before the activity starts and
        // reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("prefCurrentBestLocationLatitude", Double.doubleToRawLongBits(52.5))
                .putLong("prefCurrentBestLocationLongitude", Double.doubleToRawLongBits(13.4))
                .putLong("prefCurrentBestLocationTime", System.currentTimeMillis())
                .commit();
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

        View header = activity.findViewById(R.id.header);
        header.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 24, 0, 0)).build());
        // The header's base height 56 and top padding 8 each gain the 24 pixel inset.
        assertEquals(24 + 56, header.getLayoutParams().height);
        assertEquals(24 + 8, header.getPaddingTop());

        MapView map = activity.findViewById(R.id.map);
        MapMarker marker = (MapMarker) ((MarkerOverlay) map.getOverlays().get(0)).items.get(0);
        assertEquals(52.5, marker.position.latitude, 0);
        assertEquals(13.4, marker.position.longitude, 0);
        // The default configuration is not night mode, so theme 0 is used and the marker has the
        // day icon.
        assertEquals(R.drawable.ic_gps_location_day_24dp, shadowOf(marker.icon).getCreatedFromResId());

        boolean[] received = new boolean[1];
        map.setFocusable(true);
        map.requestFocus();
        map.setOnKeyListener((view, keyCode, event) -> received[0] = true);
        // The key listener returns true, the value of its assignment, so dispatch reports the
        // event handled.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(received[0]);
    }
}
