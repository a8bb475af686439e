/*
 * Carries a Job and its completion callback to the cached pool; run() executes the job's runnable,
 * then calls onComplete with the Job.
 */
package app.async;

import kotlin.jvm.functions.Function1;

public final class ExecuteJobRunnable implements Runnable {
    public final Job job;
    public final Function1 onComplete;

    public ExecuteJobRunnable(Job job, Function1 onComplete) {
        this.job = job;
        this.onComplete = onComplete;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AsyncHandler.runJobOnCallback(this.job, this.onComplete);
    }
}
