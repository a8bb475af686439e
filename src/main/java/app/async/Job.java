/*
 * Immutable unit of work: a required tag, a background flag and a required runnable, all fixed at
 * construction; a null tag or runnable fails the checks before any field is set.
 */
package app.async;

import runtime.Preconditions;

public final class Job {
    private final boolean background;
    private final Runnable runnable;
    private final String tag;

    public Job(String tag, boolean background, Runnable runnable) {
        Preconditions.checkNotNullParameter(tag, "tag");
        Preconditions.checkNotNullParameter(runnable, "runnable");
        this.tag = tag;
        this.background = background;
        this.runnable = runnable;
    }

    public final Runnable getRunnable() {
        return this.runnable;
    }

    public final String getTag() {
        return this.tag;
    }

    public final boolean isBackground() {
        return this.background;
    }
}
