// Stand-in for kotlinx.coroutines' CompletedExceptionally: a result that failed with its cause.
package coroutines;

public final class FailedResult {
    public final Throwable cause;

    public FailedResult(Throwable cause) {
        this.cause = cause;
    }
}
