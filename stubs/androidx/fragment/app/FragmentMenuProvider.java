// Stand-in for the shrunk androidx fragment menu provider: the fragment whose menu it is.
package androidx.fragment.app;

public class FragmentMenuProvider {
    public final Fragment fragment;

    public FragmentMenuProvider(Fragment fragment) {
        this.fragment = fragment;
    }
}
