/*
 * Wraps a Sink so that an IOException from write, flush or close goes to a callback instead of the
 * caller; after one failure the wrapper stops reaching the delegate. Only IOException is caught,
 * so other exceptions still propagate.
 */
package sink;

import java.io.IOException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

/**
 * Passes the first I/O failure to {@code onException} and ignores every later call.
 */
public class ExceptionHandlingSink extends ForwardingSink {
    private final Function1 onException;
    /**
     * Set only when a delegated call throws IOException; a close that succeeds leaves it false.
     */
    private boolean closed;

    public ExceptionHandlingSink(Sink delegate, Function1 onException) {
        super(delegate);
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        Intrinsics.checkNotNullParameter(onException, "onException");
        this.onException = onException;
    }
    @Override
    public void close() {
        if (this.closed) {
            return;
        }
        try {
            super.close();
        } catch (IOException e) {
            // The flag is set before the callback runs, so any call the callback makes back into
            // this sink is already ignored.
            this.closed = true;
            this.onException.invoke(e);
        }

    }
    @Override
    public void flush() {
        if (this.closed) {
            return;
        }
        try {
            super.flush();
        } catch (IOException e) {
            this.closed = true;
            this.onException.invoke(e);
        }

    }
    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        Intrinsics.checkNotNullParameter(source, "source");
        if (this.closed) {
            // After a failure the data is discarded.
            source.skip(byteCount);
        } else {
            try {
                super.write(source, byteCount);
            } catch (IOException e) {
                this.closed = true;
                this.onException.invoke(e);
            }

        }
    }
}
