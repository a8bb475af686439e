/*
 * Same carrier for the single-thread queue: run() executes the job's runnable on that worker, then
 * passes the Job to onComplete.
 */
package app.async;

import kotlin.jvm.functions.Function1;

public final class SubmitJobRunnable implements Runnable {
    public final Job job;
    public final Function1 onComplete;

    public SubmitJobRunnable(Job job, Function1 onComplete) {
        this.job = job;
        this.onComplete = onComplete;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AsyncHandler.runJob(this.job, this.onComplete);
    }
}
