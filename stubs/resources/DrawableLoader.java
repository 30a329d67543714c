// Stand-in for appcompat's drawable lookup.
package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Plain platform lookup, without the drawable tinting that appcompat applies.
 */
public final class DrawableLoader {
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
