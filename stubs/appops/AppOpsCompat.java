// Stand-in for androidx.core's AppOpsManagerCompat, on the platform's AppOpsManager.
package appops;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

public final class AppOpsCompat {

    /** The app op of the permission, or null when it has none. */
    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    public static int noteOpNoThrow(AppOpsManager appOps, String op, String packageName) {
        return appOps.noteOpNoThrow(op, Process.myUid(), packageName);
    }

    public static <T> T getService(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }
}
