// Stand-in for the shrunk androidx ViewModelProvider.Factory.
package androidx.lifecycle;

import app.ui.viewmodel.InitialExtras;

public interface T_2 {
    P_2 p(Class modelClass, InitialExtras extras);
}
