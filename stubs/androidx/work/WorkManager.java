/*
 * Stand-in for the early WorkManager API (android.arch.work): enqueue creates the request's
 * worker, runs doWork() at once on the main looper and again after each repeat interval, for as
 * long as the process lives.
 */
package androidx.work;

import android.os.Handler;
import android.os.Looper;

public class WorkManager {
    private static final WorkManager INSTANCE = new WorkManager();

    public static WorkManager getInstance() {
        return INSTANCE;
    }

    public void enqueue(final PeriodicWorkRequest request) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Runnable() {
            @Override
            public void run() {
                try {
                    request.workerClass.newInstance().doWork();
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                handler.postDelayed(this, request.repeatIntervalMillis);
            }
        }.run();
    }
}
