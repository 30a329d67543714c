// Stand-in for appcompat's Toolbar item click listener: the toolbar whose menu host holds the menu providers.
package widget;

import androidx.fragment.app.FragmentMenuProvider;

import java.util.concurrent.CopyOnWriteArrayList;

public class ToolbarItemClickListener implements ItemClickListener {
    public final Toolbar toolbar = new Toolbar();

    public static class Toolbar {
        public final MenuHost menuHost = new MenuHost();
    }

    public static class MenuHost {
        public final CopyOnWriteArrayList<FragmentMenuProvider> providers = new CopyOnWriteArrayList<>();
    }
}
