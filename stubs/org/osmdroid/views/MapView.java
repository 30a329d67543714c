// Stand-in for osmdroid's MapView: a plain view holding the overlays; it renders no map.
package org.osmdroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final List<Object> overlays = new ArrayList<>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<Object> getOverlays() {
        return overlays;
    }
}
