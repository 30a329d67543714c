// Stand-in for kotlinx.coroutines' IncompleteStateBox: an unfinished state kept as a job's result.
package coroutines;

public final class IncompleteStateBox {
    public final Object state;

    public IncompleteStateBox(Object state) {
        this.state = state;
    }
}
