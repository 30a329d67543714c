// Stand-in for androidx navigation's lookup of a controller in the view tree.
package navlookup;

import android.view.View;

import navigation.NavigationController;

public final class NavigationLookup {

    /** The controller held as tag by the view or its nearest ancestor view. */
    public static NavigationController findController(View view) {
        Object current = view;
        while (current instanceof View) {
            Object tag = ((View) current).getTag();
            if (tag instanceof NavigationController) {
                return (NavigationController) tag;
            }
            current = ((View) current).getParent();
        }
        throw new IllegalStateException("View " + view + " does not have a NavController set");
    }
}
