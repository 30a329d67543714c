package app.ui.compat;

import android.content.SharedPreferences;

/**
 * Holds the app's default shared preferences, set when the host activity is created.
 */
public final class AppPreferences {
    public static SharedPreferences sharedPreferences;
}
