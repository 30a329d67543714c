// Stand-in for the shrunk androidx ViewModelProvider: its Factory.
package androidx.lifecycle;

import app.ui.viewmodel.InitialExtras;

public class ViewModelProvider {
    public interface Factory {
        ViewModel create(Class modelClass, InitialExtras extras);
    }
}
