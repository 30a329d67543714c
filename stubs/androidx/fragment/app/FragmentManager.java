// Stand-in for the shrunk androidx FragmentManager: its primary navigation fragment.
package androidx.fragment.app;

public class FragmentManager {
    /** The primary navigation fragment. */
    public Fragment primaryNavigationFragment;
}
