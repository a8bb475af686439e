/*
 * Reads and writes the Settings protobuf message for DataStore, falling back to the empty message
 * when no stored value exists. Each call completes synchronously and ignores its continuation,
 * returning the parsed message or Unit.INSTANCE directly.
 */
package storage;

import ai.cheq.sst.android.protobuf.settings.Settings;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.Serializer;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsSerializer implements Serializer {
    public static final SettingsSerializer INSTANCE = new SettingsSerializer();

    private static final Settings defaultInstance;

    private SettingsSerializer() {
    }
    @Override
    public Object readFrom(InputStream input, Continuation continuation) {
        try {
            try {
                Settings protoInstance = Settings.parseFrom(input);
                Intrinsics.checkNotNullExpressionValue(protoInstance, "parseFrom(...)");
                return protoInstance;
            } catch (InvalidProtocolBufferException e) {
                // Only a protobuf parse failure is turned into CorruptionException; every other
                // error leaves through the outer catch as thrown.
                throw new CorruptionException("Cannot read proto.", e);
            }
        } catch (Throwable thrown) {
            // The CorruptionException raised above passes through here too and is rethrown as the
            // same object.
            throw sneakyThrow(thrown);
        }
    }
    @Override
    public Settings getDefaultValue() {
        return defaultInstance;
    }

    @Override
    public Object writeTo(Object proto, OutputStream output, Continuation continuation) {
        // Casts the untyped argument; anything that is not a Settings throws ClassCastException.
        return writeTo((Settings) proto, output, continuation);
    }

    public Object writeTo(Settings proto, OutputStream output, Continuation continuation) {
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
        // Erasure makes the cast a no-op, and callers put throw in front so the compiler sees the
        // path end.
        throw (T) thrown;
    }

    static {
        Settings instance = Settings.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "getDefaultInstance(...)");
        defaultInstance = instance;
    }
}
