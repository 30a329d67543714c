// Stand-in for androidx.core's ViewCompat elevation lookup.
package viewcompat;

import android.view.View;

public final class ElevationCompat {
    public static float getElevation(View view) {
        return view.getElevation();
    }
}
