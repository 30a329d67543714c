/*
 * Sets up the app's start screen: stores the default preferences for shared use, inflates the host
 * layout and pads the header by the window's top inset. It then adds a location overlay to the
 * map, built from the last best location. Key events go through a pre-dispatch step on the decor
 * view, and then through a legacy path that gets this activity as its KeyEventComponent.
 */
package activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import app.map.view.LayoutInsetsHandler;
import app.ui.compat.AppPreferences;
import app.ui.compat.ViewUtils;
import app.ui.viewmodel.CompositeCallback;

import org.osmdroid.views.MapView;
import org.y20k.trackbook.R;

import tap.TapListener;

import viewcompat.KeyEventComponent;

import viewsupport.WindowInsetsData;

/** The start: shows the header and the map with the current location. */
public class HostActivity extends Activity implements KeyEventComponent, TapListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.activity_host);

        View header = findViewById(R.id.header);
        // Takes the header's layout height and top padding once, as base values; each inset is
        // added to these bases, not to the view's current values.
        LayoutInsetsHandler insetsHandler =
                new LayoutInsetsHandler(header, header.getLayoutParams().height, header.getPaddingTop());
        header.setOnApplyWindowInsetsListener(
                (view, insets) -> insetsHandler.applyInsets(view, new WindowInsetsData(insets)).impl);

        // 1 when system night mode is on, otherwise 0; passed to the overlay as its theme.
        int theme = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES ? 1 : 0;
        MapView map = findViewById(R.id.map);
        map.getOverlays().add(new CompositeCallback(this)
                .buildLocationOverlay(this, ViewUtils.getLastBestLocation(this), theme));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        // The legacy path runs only when pre-dispatch does not consume the event.
        return ViewUtils.preDispatchKeyEvent(decorView, event)
                || ViewUtils.dispatchKeyEventLegacy(this, decorView, this, event);
    }

    @Override
    public boolean superDispatchKeyEvent(KeyEvent event) {
        // Calls Activity's own dispatch; calling dispatchKeyEvent here would re-enter the override
        // above.
        return super.dispatchKeyEvent(event);
    }
}
