/*
 * Parses and serializes the Storage protobuf message for DataStore, supplying the empty message
 * when nothing is stored yet. Neither direction suspends: results are returned straight away and
 * the continuation goes unused.
 */
package storage;

import ai.cheq.sst.android.protobuf.storage.Storage;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.Serializer;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class StorageSerializer implements Serializer {
    public static final StorageSerializer INSTANCE = new StorageSerializer();

    private static final Storage defaultInstance;

    private StorageSerializer() {
    }
    @Override
    public Object readFrom(InputStream input, Continuation continuation) {
        try {
            try {
                Storage protoInstance = Storage.parseFrom(input);
                Intrinsics.checkNotNullExpressionValue(protoInstance, "parseFrom(...)");
                return protoInstance;
            } catch (InvalidProtocolBufferException e) {
                // A parse failure is reported as CorruptionException; other exceptions from the
                // stream keep their type.
                throw new CorruptionException("Cannot read proto.", e);
            }
        } catch (Throwable thrown) {
            // The CorruptionException thrown just above is caught here as well and rethrown
            // unchanged.
            throw sneakyThrow(thrown);
        }
    }
    @Override
    public Storage getDefaultValue() {
        return defaultInstance;
    }

    @Override
    public Object writeTo(Object proto, OutputStream output, Continuation continuation) {
        // Untyped bridge: any argument that is not a Storage message fails with
        // ClassCastException.
        return writeTo((Storage) proto, output, continuation);
    }

    public Object writeTo(Storage proto, OutputStream output, Continuation continuation) {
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
        // The cast is erased, so the original exception escapes unwrapped; callers write throw to
        // end the branch for the compiler.
        throw (T) thrown;
    }

    static {
        Storage instance = Storage.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "getDefaultInstance(...)");
        defaultInstance = instance;
    }
}
