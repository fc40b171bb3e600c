/*
 * Stand-in for the early WorkManager API (android.arch.work): a request to run a Worker class
 * again and again at a fixed interval.
 */
package androidx.work;

import java.util.concurrent.TimeUnit;

public class PeriodicWorkRequest {
    final Class<? extends Worker> workerClass;
    final long repeatIntervalMillis;

    private PeriodicWorkRequest(Class<? extends Worker> workerClass, long repeatIntervalMillis) {
        this.workerClass = workerClass;
        this.repeatIntervalMillis = repeatIntervalMillis;
    }

    public static class Builder {
        private final Class<? extends Worker> workerClass;
        private final long repeatIntervalMillis;

        public Builder(Class<? extends Worker> workerClass, long repeatInterval, TimeUnit repeatIntervalTimeUnit) {
            this.workerClass = workerClass;
            this.repeatIntervalMillis = repeatIntervalTimeUnit.toMillis(repeatInterval);
        }

        public PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(workerClass, repeatIntervalMillis);
        }
    }
}
