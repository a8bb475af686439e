/*
 * Declares two operations: return a Sink, and release.
 */
package sink;

import okio.Sink;

public interface SinkHolder {
    void release();
    Sink getSink();
}
