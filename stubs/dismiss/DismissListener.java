// Stand-in for Material's SwipeDismissBehavior.OnDismissListener.
package dismiss;

import android.view.View;

public interface DismissListener {
    void onDismiss(View view);
}
