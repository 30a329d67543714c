// Stand-in for the accessibility view command interface of androidx.core.
package accessibility;

import android.view.View;

public interface ViewCommand {
    boolean perform(View view);
}
