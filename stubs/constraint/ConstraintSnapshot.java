// Stand-in for ConstraintLayout's ConstraintSet: the layout params of each child, by id.
package constraint;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintSnapshot {
    public final SparseArray<ViewGroup.LayoutParams> constraints = new SparseArray<>();

    public void copyFrom(ConstraintLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            constraints.put(child.getId(), new ViewGroup.LayoutParams(child.getLayoutParams()));
        }
    }
}
