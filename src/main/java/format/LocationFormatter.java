package format;

import android.content.Context;

import java.util.Locale;

/** Formats the details of a location for display. */
public final class LocationFormatter {

    /** Provider, accuracy in metres and time of day, for example "gps, 12 m, 14:05:09". */
    public static String formatDetails(Context context, float accuracy, String provider, long time) {
        return String.format(Locale.getDefault(), "%s, %d m, %s", provider, Math.round(accuracy),
                android.text.format.DateFormat.getTimeFormat(context).format(time));
    }
}
