// Stand-in for androidx.core's ViewCompat view registry.
package viewsupport;

import java.util.WeakHashMap;

public final class ViewHelper {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
