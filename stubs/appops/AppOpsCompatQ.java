// Stand-in for androidx.core's AppOpsManagerCompat helpers of Android Q, on the platform's AppOpsManager.
package appops;

import android.app.AppOpsManager;
import android.content.Context;

public final class AppOpsCompatQ {

    public static AppOpsManager getManager(Context context) {
        return context.getSystemService(AppOpsManager.class);
    }

    public static int checkOpNoThrow(AppOpsManager appOps, String op, int uid, String packageName) {
        return appOps.checkOpNoThrow(op, uid, packageName);
    }

    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }
}
