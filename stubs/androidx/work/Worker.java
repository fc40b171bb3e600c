/*
 * Stand-in for the early WorkManager API (android.arch.work), which no served package has: a
 * unit of background work that WorkManager creates and runs.
 */
package androidx.work;

public abstract class Worker {

    public enum WorkerResult {
        SUCCESS, FAILURE, RETRY
    }

    public abstract WorkerResult doWork();
}
