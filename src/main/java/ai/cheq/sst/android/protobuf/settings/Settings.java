package ai.cheq.sst.android.protobuf.settings;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code Settings}
 */
public final class Settings extends GeneratedMessageLite<Settings, Settings.Builder> implements // @@protoc_insertion_point(message_implements:Settings)
        MessageLiteOrBuilder {
    public static final int CHEQ_UUID_FIELD_NUMBER = 1;
    public static final int DEVICE_UUID_FIELD_NUMBER = 2;
    private static final Settings DEFAULT_INSTANCE;
    private static volatile Parser<Settings> PARSER;
    private String cheqUuid_ = "";
    private String deviceUuid_ = "";

    static {
        Settings defaultInstance = new Settings();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                Settings.class, defaultInstance);
    }

    private Settings() {
    }

    public static Settings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static void assignCheqUuid(    Settings instance,
    String value) {
        instance.setCheqUuid(value);
    }

    static void assignDeviceUuid(    Settings instance,
    String value) {
        instance.setDeviceUuid(value);
    }

    public static Parser<Settings> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Settings parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Settings parseFrom(
            ByteBuffer data,
    ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Settings parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Settings parseFrom(
            ByteString data,
    ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Settings parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Settings parseFrom(
            byte[] data,
    ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Settings parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Settings parseFrom(
            InputStream input,
    ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Settings parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Settings parseFrom(
            CodedInputStream input,
    ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Settings parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Settings parseDelimitedFrom(
            InputStream input,
    ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Settings prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    private void setCheqUuid(
            String value) {
        value.getClass();

        cheqUuid_ = value;
    }

    private void setCheqUuidBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        cheqUuid_ = value.toStringUtf8();
    }

    private void clearCheqUuid() {

        cheqUuid_ = getDefaultInstance().getCheqUuid();
    }

    /**
     * <code>string cheq_uuid = 1;</code>
     *
     * @return The cheqUuid.
     */
    public String getCheqUuid() {
        return cheqUuid_;
    }

    /**
     * <code>string cheq_uuid = 1;</code>
     *
     * @return The bytes for cheqUuid.
     */
    public ByteString
    getCheqUuidBytes() {
        return ByteString.copyFromUtf8(cheqUuid_);
    }

    private void setDeviceUuid(
            String value) {
        value.getClass();

        deviceUuid_ = value;
    }

    private void setDeviceUuidBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        deviceUuid_ = value.toStringUtf8();
    }

    private void clearDeviceUuid() {

        deviceUuid_ = getDefaultInstance().getDeviceUuid();
    }

    /**
     * <code>string device_uuid = 2;</code>
     *
     * @return The deviceUuid.
     */
    public String getDeviceUuid() {
        return deviceUuid_;
    }

    /**
     * <code>string device_uuid = 2;</code>
     *
     * @return The bytes for deviceUuid.
     */
    public ByteString
    getDeviceUuidBytes() {
        return ByteString.copyFromUtf8(deviceUuid_);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Settings();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects =
                        new Object[]{
                                "cheqUuid_",
                                "deviceUuid_",
                        };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Settings> parser = PARSER;
                if (parser == null) {
                    synchronized (Settings.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<Settings>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Protobuf type {@code Settings}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<Settings, Builder> implements
            // @@protoc_insertion_point(builder_implements:Settings)
            MessageLiteOrBuilder {
        // Construct using ai.cheq.sst.android.protobuf.settings.Settings.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * <code>string cheq_uuid = 1;</code>
         *
         * @param value The cheqUuid to set.
         * @return This builder for chaining.
         */
        public Builder setCheqUuid(
                String value) {
            copyOnWrite();
            Settings.assignCheqUuid(instance, value);
            return this;
        }

        /**
         * <code>string device_uuid = 2;</code>
         *
         * @param value The deviceUuid to set.
         * @return This builder for chaining.
         */
        public Builder setDeviceUuid(
                String value) {
            copyOnWrite();
            Settings.assignDeviceUuid(instance, value);
            return this;
        }

        // @@protoc_insertion_point(builder_scope:Settings)
    }

// @@protoc_insertion_point(class_scope:Settings)
}
