// Stand-in for kotlinx.coroutines' job state markers.
package coroutines;

public final class JobStates {
    public static final Object WAITING_FOR_CHILDREN = new Object();
}
