// Stand-in for the shrunk androidx fragment menu provider: the fragment whose menu it is.
package androidx.fragment.app;

public class G_2 {
    public final Fragment a;

    public G_2(Fragment a) {
        this.a = a;
    }
}
