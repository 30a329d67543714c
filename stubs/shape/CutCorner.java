// Stand-in for Material's CutCornerTreatment.
package shape;

import app.ui.compat.ContextUtils;

public class CutCorner extends ContextUtils {
}
