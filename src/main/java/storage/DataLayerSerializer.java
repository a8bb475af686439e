/*
 * Converts the DataLayer protobuf message to and from DataStore's file streams, with the empty
 * message cached as the default. Both directions finish without suspending and return their result
 * directly; the continuation is never used.
 */
package storage;

import ai.cheq.sst.android.protobuf.dataLayer.DataLayer;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.Serializer;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class DataLayerSerializer implements Serializer {
    public static final DataLayerSerializer INSTANCE = new DataLayerSerializer();

    private static final DataLayer defaultInstance;

    private DataLayerSerializer() {
    }
    @Override
    public Object readFrom(InputStream input, Continuation continuation) {
        try {
            try {
                DataLayer protoInstance = DataLayer.parseFrom(input);
                Intrinsics.checkNotNullExpressionValue(protoInstance, "parseFrom(...)");
                return protoInstance;
            } catch (InvalidProtocolBufferException e) {
                // Malformed bytes become CorruptionException, DataStore's signal that the stored
                // file is unreadable; other I/O errors pass through unchanged.
                throw new CorruptionException("Cannot read proto.", e);
            }
        } catch (Throwable thrown) {
            // Also catches the CorruptionException above and rethrows that same object, so nothing
            // gets wrapped twice.
            throw sneakyThrow(thrown);
        }
    }
    @Override
    public DataLayer getDefaultValue() {
        return defaultInstance;
    }

    @Override
    public Object writeTo(Object proto, OutputStream output, Continuation continuation) {
        // Bridge for the untyped interface; a non-DataLayer argument fails with
        // ClassCastException.
        return writeTo((DataLayer) proto, output, continuation);
    }

    public Object writeTo(DataLayer proto, OutputStream output, Continuation continuation) {
        try {
            proto.writeTo(output);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast never fails; callers write throw so the compiler treats the
        // branch as ending.
        throw (T) thrown;
    }

    static {
        DataLayer instance = DataLayer.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "getDefaultInstance(...)");
        defaultInstance = instance;
    }
}
