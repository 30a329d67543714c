// Stand-in for androidx.profileinstaller's receiver: skip-file and install requests, reported through CompositeCallback.
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.viewmodel.CompositeCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ProfileInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CompositeCallback callback = new CompositeCallback(13, this);
        File skipFile = new File(context.getFilesDir(), "profileinstaller_skip_file");
        if ("androidx.profileinstaller.action.SKIP_FILE".equals(intent.getAction())) {
            String operation = intent.getStringExtra("EXTRA_SKIP_FILE_OPERATION");
            try {
                if ("WRITE_SKIP_FILE".equals(operation)) {
                    skipFile.createNewFile();
                    callback.onResult(10, null);
                } else if ("DELETE_SKIP_FILE".equals(operation)) {
                    skipFile.delete();
                    callback.onResult(11, null);
                }
            } catch (IOException e) {
                callback.onResult(7, e);
            }
        } else if ("androidx.profileinstaller.action.INSTALL_PROFILE".equals(intent.getAction())) {
            // The profile is looked up among the app's assets; this app ships none.
            try {
                // Unlike the library receiver, which writes the profile into the app's profile
                // folder, this stub only opens the asset and reports nothing when it opens.
                context.getAssets().open("dexopt/baseline.prof").close();
            } catch (IOException e) {
                callback.onResult(e instanceof FileNotFoundException ? 6 : 7, e);
            }
        }
    }
}
