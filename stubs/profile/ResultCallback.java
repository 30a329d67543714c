// Stand-in for androidx.profileinstaller's diagnostics callback.
package profile;

import java.io.Serializable;

public interface ResultCallback {
    void onResult(int resultCode, Serializable data);

    void onDiagnostic();
}
