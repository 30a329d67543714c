// Stand-in for Material's RoundedCornerTreatment; the size is what the real one draws with, this draws nothing.
package shape;

import app.ui.compat.ContextUtils;

public class RoundCorner extends ContextUtils {
    public RoundCorner(int size) {
    }
}
