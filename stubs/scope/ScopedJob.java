// Stand-in for a kotlinx.coroutines scope job: completion that waits for its children.
package scope;

import coroutines.IncompleteStateBox;
import coroutines.JobStates;

public class ScopedJob {
    private final ScopedJob parent;
    private int unfinishedChildren;
    private boolean waitingForChildren;
    private boolean completed;
    private Object state;

    public ScopedJob() {
        this(null);
    }

    public ScopedJob(ScopedJob parent) {
        this.parent = parent;
        if (parent != null) {
            parent.unfinishedChildren++;
        }
    }

    /**
     * Completes the job with the result, or keeps it until the last unfinished child completes.
     * An unfinished job as result is kept boxed.
     */
    public Object tryComplete(Object result) {
        if (unfinishedChildren > 0) {
            waitingForChildren = true;
            state = result;
            return JobStates.WAITING_FOR_CHILDREN;
        }
        if (result instanceof ScopedJob && !((ScopedJob) result).completed) {
            result = new IncompleteStateBox(result);
        }
        state = result;
        completed = true;
        waitingForChildren = false;
        if (parent != null && --parent.unfinishedChildren == 0 && parent.waitingForChildren) {
            parent.tryComplete(parent.state);
        }
        return result;
    }
}
