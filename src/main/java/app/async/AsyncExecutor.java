/*
 * Contract for running plain runnables or Job objects asynchronously.
 */
package app.async;

public interface AsyncExecutor {
    void execute(Runnable runnable);

    boolean offerJob(Job job);

    void submit(Runnable runnable);

    boolean offerSubmitJob(Job job);
}
