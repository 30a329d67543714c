// Stand-in for the shrunk Material SwipeDismissBehavior: swipe direction and dismiss listener.
package com.google.android.material.behavior;

import android.view.View;

import dismiss.DismissListener;

public class SwipeDismissBehavior<V extends View> {
    /** The swipe direction: 0 start to end, 1 end to start, 2 either way. */
    public int swipeDirection;
    /** The listener told when a view is dismissed. */
    public DismissListener listener;

    /** Whether the view may be swiped away. */
    public boolean canSwipeDismissView(View view) {
        return true;
    }
}
