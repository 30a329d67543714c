package app.ui.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

/** Extra values handed to a view model initializer; entries keep their creation order. */
public abstract class Extras {
    public final Map<Object, Object> map = new LinkedHashMap<>();
}
