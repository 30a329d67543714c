// Stand-in for Material's MaterialShapeDrawable: its elevation state; it draws nothing.
package shape;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Drawable that ignores alpha and color filter, though MaterialShapeDrawable applies both when
 * drawing.
 */
public class ShapedDrawable extends Drawable {
    public final ShapeState shapeState = new ShapeState();

    public static class ShapeState {
        public ElevationOverlay elevationOverlay;
        public float parentElevation;
    }

    public static class ElevationOverlay {
        public boolean enabled;
    }

    public void refreshElevation() {
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
