// Stand-in for the shrunk androidx Fragment: parent, view and child fragment manager.
package androidx.fragment.app;

import android.view.View;

public class Fragment {
    /** The parent fragment. */
    public Fragment parentFragment;
    /** The fragment's view. */
    public View view;
    private FragmentManager childFragmentManager;

    /** The child fragment manager, made on first use. */
    public final FragmentManager getChildFragmentManager() {
        if (childFragmentManager == null) {
            childFragmentManager = new FragmentManager();
        }
        return childFragmentManager;
    }

    /** Handles a selected menu item; a fragment that adds no menu handles none. */
    public boolean onOptionsItemSelected() {
        return false;
    }
}
