// Stand-in for the shrunk androidx ViewModel base.
package androidx.lifecycle;

public abstract class ViewModel {
}
