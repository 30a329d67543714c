package app.ui.compat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Process;

import kotlin.coroutines.CoroutineContext;

/**
 * Base of the corner strategies, and static helpers for contexts and preferences.
 */
public class ContextUtils {

    /** Returns the element plus the context, as {@link CoroutineContext#plus} combines them. */
    public static CoroutineContext combine(CoroutineContext.Element element, CoroutineContext context) {
        return element.plus(context);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getColorStateList(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    /**
     * A double is stored as the long of its raw bits; the default is returned when the key is
     * absent.
     */
    public static double getDouble(SharedPreferences preferences, String key, double defaultValue) {
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToRawLongBits(defaultValue)));
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
