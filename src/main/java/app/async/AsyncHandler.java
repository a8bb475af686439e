/*
 * Runs work off the caller's thread on two executors: execute() and executeJob() hand tasks to a
 * cached thread pool, while submit() and submitJob() queue them on a single worker thread. The job
 * variants wrap a Job and its onComplete callback in a runnable that, on a pool thread, runs the
 * job's runnable and then passes the same Job to onComplete. A failure to hand a task to a pool is
 * logged, not thrown.
 */
package app.async;

import logging.Logger;

import runtime.Lambda;
import runtime.Preconditions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AsyncHandler {
    /**
     * Creates threads on demand, so tasks passed to execute() may run concurrently and in any
     * order.
     */
    private final ExecutorService cachedPool;
    private final String tag = "Core_AsyncHandler";
    /**
     * One worker thread, so submitted tasks run one at a time in submission order.
     */
    private final ExecutorService singlePool;

    public static void runJob(Job job, Function1 onComplete) {
        runJobInline(job, onComplete);
    }

    public static void runJobOnCallback(Job job, Function1 onComplete) {
        runJobNow(job, onComplete);
    }

    public static final String getTag(AsyncHandler handler) {
        return handler.tag;
    }

    /**
     * Runs on the pool thread; if the job's runnable throws, onComplete is skipped and the
     * exception leaves run().
     */
    private static final void runJobNow(Job job, Function1 onComplete) {
        Preconditions.checkNotNullParameter(job, "$job");
        Preconditions.checkNotNullParameter(onComplete, "$onComplete");
        job.getRunnable().run();
        onComplete.invoke(job);
    }

    private static final void runJobInline(Job job, Function1 onComplete) {
        Preconditions.checkNotNullParameter(job, "$job");
        Preconditions.checkNotNullParameter(onComplete, "$onComplete");
        job.getRunnable().run();
        onComplete.invoke(job);
    }

    public final void execute(Runnable runnable) {
        Preconditions.checkNotNullParameter(runnable, "runnable");
        // Only the hand-off is guarded, such as a rejection by the pool; exceptions thrown later
        // by the task itself are not caught here.
        try {
            this.cachedPool.execute(runnable);
        } catch (Throwable throwable) {
            // Builds the log message for a failed execute()
            final class ExecuteFailureMessage extends Lambda implements Function0 {
                ExecuteFailureMessage() {
                    super(0);
                }

                @Override
                public final String invoke() {
                    return AsyncHandler.getTag(AsyncHandler.this) + " execute() : ";
                }
            }
            // The message is passed as a Function0 that builds the tag-prefixed text when invoked.
            Logger.Companion.log(1, throwable, new ExecuteFailureMessage());
        }
    }

    public final void executeJob(Job job, Function1 onComplete) {
        Preconditions.checkNotNullParameter(job, "job");
        Preconditions.checkNotNullParameter(onComplete, "onComplete");
        execute(new ExecuteJobRunnable(job, onComplete));
    }

    public final void submit(Runnable runnable) {
        Preconditions.checkNotNullParameter(runnable, "runnable");
        try {
            // The Future returned by submit() is dropped, so an exception thrown by the task is
            // held in that Future and never reported.
            this.singlePool.submit(runnable);
        } catch (Throwable throwable) {
            // Builds the log message for a failed submit()
            final class SubmitFailureMessage extends Lambda implements Function0 {
                SubmitFailureMessage() {
                    super(0);
                }

                @Override
                public final String invoke() {
                    return AsyncHandler.getTag(AsyncHandler.this) + " submit() : ";
                }
            }
            Logger.Companion.log(1, throwable, new SubmitFailureMessage());
        }
    }

    public final void submitJob(Job job, Function1 onComplete) {
        Preconditions.checkNotNullParameter(job, "job");
        Preconditions.checkNotNullParameter(onComplete, "onComplete");
        submit(new SubmitJobRunnable(job, onComplete));
    }

    public AsyncHandler() {
        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        this.cachedPool = cachedThreadPool;
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        this.singlePool = singleThreadExecutor;
    }
}
