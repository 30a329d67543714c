// Stand-in for the shrunk androidx NavHostFragment: a fragment that owns a navigation controller.
package androidx.navigation.fragment;

import androidx.fragment.app.Fragment;

import navigation.NavigationController;

public class NavHostFragment extends Fragment {
    private NavigationController navigationController;

    /** The navigation controller of this host, made on first use. */
    public final NavigationController getNavController() {
        if (navigationController == null) {
            navigationController = new NavigationController();
        }
        return navigationController;
    }
}
