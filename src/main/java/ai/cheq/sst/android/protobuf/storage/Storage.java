package ai.cheq.sst.android.protobuf.storage;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;

public final class Storage extends
        GeneratedMessageLite<Storage, Storage.StorageBuilder> implements
        MessageLiteOrBuilder {
    private Storage() {
        cookies_ = MapFieldLite.emptyMapField();
        local_ = MapFieldLite.emptyMapField();
        session_ = MapFieldLite.emptyMapField();
    }

    public static final int COOKIES_FIELD_NUMBER = 1;
    private MapFieldLite<
            String, String> cookies_;

    /**
     * Holds the default entry of the {@code cookies} map.
     */
    private abstract static class CookiesEntryHolder {
        static final MapEntryLite<
                String, String> entryDefault =
                MapEntryLite
                        .<String, String>newDefaultInstance(
                                WireFormat.FieldType.STRING,
                                "",
                                WireFormat.FieldType.STRING,
                                "");
    }

    private MapFieldLite<
            String, String> internalGetCookies() {
        return cookies_;
    }

    private MapFieldLite<
            String, String> internalGetMutableCookies() {
        if (!cookies_.isMutable()) {
            cookies_ = cookies_.mutableCopy();
        }
        return cookies_;
    }

    public int getCookiesCount() {
        return internalGetCookies().size();
    }

    /**
     * <code>map&lt;string, string&gt; cookies = 1;</code>
     */
    public boolean containsCookies(
            String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        return internalGetCookies().containsKey(key);
    }

    /**
     * Use {@link #getCookiesMap()} instead.
     */
    @Deprecated
    public Map<String, String> getCookies() {
        return getCookiesMap();
    }

    /**
     * <code>map&lt;string, string&gt; cookies = 1;</code>
     */
    public Map<String, String> getCookiesMap() {
        return Collections.unmodifiableMap(
                internalGetCookies());
    }

    /**
     * <code>map&lt;string, string&gt; cookies = 1;</code>
     */
    public String getCookiesOrDefault(
            String key,
            String defaultValue) {
        if (key == null) {
            throw new NullPointerException();
        }
        MapFieldLite<
                String, String> map =
                internalGetCookies();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * <code>map&lt;string, string&gt; cookies = 1;</code>
     */
    public String getCookiesOrThrow(
            String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        MapFieldLite<
                String, String> map =
                internalGetCookies();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    private Map<String, String>
    getMutableCookiesMap() {
        return internalGetMutableCookies();
    }

    public static final int LOCAL_FIELD_NUMBER = 2;
    private MapFieldLite<
            String, String> local_;

    /**
     * Holds the default entry of the {@code local} map.
     */
    private abstract static class LocalEntryHolder {
        static final MapEntryLite<
                String, String> entryDefault =
                MapEntryLite
                        .<String, String>newDefaultInstance(
                                WireFormat.FieldType.STRING,
                                "",
                                WireFormat.FieldType.STRING,
                                "");
    }

    private MapFieldLite<
            String, String> internalGetLocal() {
        return local_;
    }

    private MapFieldLite<
            String, String> internalGetMutableLocal() {
        if (!local_.isMutable()) {
            local_ = local_.mutableCopy();
        }
        return local_;
    }

    public int getLocalCount() {
        return internalGetLocal().size();
    }

    /**
     * <code>map&lt;string, string&gt; local = 2;</code>
     */
    public boolean containsLocal(
            String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        return internalGetLocal().containsKey(key);
    }

    /**
     * Use {@link #getLocalMap()} instead.
     */
    @Deprecated
    public Map<String, String> getLocal() {
        return getLocalMap();
    }

    /**
     * <code>map&lt;string, string&gt; local = 2;</code>
     */
    public Map<String, String> getLocalMap() {
        return Collections.unmodifiableMap(
                internalGetLocal());
    }

    /**
     * <code>map&lt;string, string&gt; local = 2;</code>
     */
    public String getLocalOrDefault(
            String key,
            String defaultValue) {
        if (key == null) {
            throw new NullPointerException();
        }
        MapFieldLite<
                String, String> map =
                internalGetLocal();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * <code>map&lt;string, string&gt; local = 2;</code>
     */
    public String getLocalOrThrow(
            String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        MapFieldLite<
                String, String> map =
                internalGetLocal();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    private Map<String, String>
    getMutableLocalMap() {
        return internalGetMutableLocal();
    }

    public static final int SESSION_FIELD_NUMBER = 3;
    private MapFieldLite<
            String, String> session_;

    /**
     * Holds the default entry of the {@code session} map.
     */
    private abstract static class SessionEntryHolder {
        static final MapEntryLite<
                String, String> entryDefault =
                MapEntryLite
                        .<String, String>newDefaultInstance(
                                WireFormat.FieldType.STRING,
                                "",
                                WireFormat.FieldType.STRING,
                                "");
    }

    private MapFieldLite<
            String, String> internalGetSession() {
        return session_;
    }

    private MapFieldLite<
            String, String> internalGetMutableSession() {
        if (!session_.isMutable()) {
            session_ = session_.mutableCopy();
        }
        return session_;
    }

    public int getSessionCount() {
        return internalGetSession().size();
    }

    /**
     * <code>map&lt;string, string&gt; session = 3;</code>
     */
    public boolean containsSession(
            String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        return internalGetSession().containsKey(key);
    }

    /**
     * Use {@link #getSessionMap()} instead.
     */
    @Deprecated
    public Map<String, String> getSession() {
        return getSessionMap();
    }

    /**
     * <code>map&lt;string, string&gt; session = 3;</code>
     */
    public Map<String, String> getSessionMap() {
        return Collections.unmodifiableMap(
                internalGetSession());
    }

    /**
     * <code>map&lt;string, string&gt; session = 3;</code>
     */
    public String getSessionOrDefault(
            String key,
            String defaultValue) {
        if (key == null) {
            throw new NullPointerException();
        }
        MapFieldLite<
                String, String> map =
                internalGetSession();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * <code>map&lt;string, string&gt; session = 3;</code>
     */
    public String getSessionOrThrow(
            String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        MapFieldLite<
                String, String> map =
                internalGetSession();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    private Map<String, String>
    getMutableSessionMap() {
        return internalGetMutableSession();
    }

    public static Storage parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Storage parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Storage parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Storage parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Storage parseFrom(
            InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Storage parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Storage parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Storage parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Storage parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Storage parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Storage parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Storage parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static StorageBuilder newBuilder() {
        return (StorageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static StorageBuilder newBuilder(Storage prototype) {
        return (StorageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class StorageBuilder extends
            GeneratedMessageLite.Builder<Storage, StorageBuilder>
            implements
            MessageLiteOrBuilder {
        // Construct using ai.cheq.sst.android.protobuf.storage.Storage.newBuilder()
        private StorageBuilder() {
            super(Storage.defaultInstanceForBuilder());
        }

        public StorageBuilder clearCookies() {
            copyOnWrite();
            mutableCookiesOf(instance).clear();
            return this;
        }

        /**
         * <code>map&lt;string, string&gt; cookies = 1;</code>
         */

        public StorageBuilder removeCookies(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            mutableCookiesOf(instance)
                    .remove(key);
            return this;
        }

        /**
         * <code>map&lt;string, string&gt; cookies = 1;</code>
         */
        public StorageBuilder putCookies(
                String key,
                String value) {
            if (key == null) {
                throw new NullPointerException();
            }
            if (value == null) {
                throw new NullPointerException();
            }

            copyOnWrite();
            mutableCookiesOf(instance)
                    .put(key, value);
            return this;
        }

        public StorageBuilder clearLocal() {
            copyOnWrite();
            mutableLocalOf(instance).clear();
            return this;
        }

        /**
         * <code>map&lt;string, string&gt; local = 2;</code>
         */

        public StorageBuilder removeLocal(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            mutableLocalOf(instance)
                    .remove(key);
            return this;
        }

        /**
         * <code>map&lt;string, string&gt; local = 2;</code>
         */
        public StorageBuilder putLocal(
                String key,
                String value) {
            if (key == null) {
                throw new NullPointerException();
            }
            if (value == null) {
                throw new NullPointerException();
            }

            copyOnWrite();
            mutableLocalOf(instance)
                    .put(key, value);
            return this;
        }

        public StorageBuilder clearSession() {
            copyOnWrite();
            mutableSessionOf(instance).clear();
            return this;
        }

        /**
         * <code>map&lt;string, string&gt; session = 3;</code>
         */

        public StorageBuilder removeSession(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            mutableSessionOf(instance)
                    .remove(key);
            return this;
        }

        /**
         * <code>map&lt;string, string&gt; session = 3;</code>
         */
        public StorageBuilder putSession(
                String key,
                String value) {
            if (key == null) {
                throw new NullPointerException();
            }
            if (value == null) {
                throw new NullPointerException();
            }

            copyOnWrite();
            mutableSessionOf(instance)
                    .put(key, value);
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Storage();
            }
            case NEW_BUILDER: {
                return new StorageBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "cookies_",
                        CookiesEntryHolder.entryDefault,
                        "local_",
                        LocalEntryHolder.entryDefault,
                        "session_",
                        SessionEntryHolder.entryDefault,
                };
                String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0003\u0000\u0000\u0001" +
                                "2\u00022\u00032";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Storage> parser = PARSER;
                if (parser == null) {
                    synchronized (Storage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<Storage>(DEFAULT_INSTANCE);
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


    private static final Storage DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new Storage();
        GeneratedMessageLite.registerDefaultInstance(
                Storage.class, DEFAULT_INSTANCE);
    }

    public static Storage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * @return the cookies_ mutable field
     */
    static Map<String, String> mutableCookiesOf(Storage message) {
        return message.getMutableCookiesMap();
    }

    /**
     * @return the local_ mutable field
     */
    static Map<String, String> mutableLocalOf(Storage message) {
        return message.getMutableLocalMap();
    }

    /**
     * @return the session_ mutable field
     */
    static Map<String, String> mutableSessionOf(Storage message) {
        return message.getMutableSessionMap();
    }

    /**
     * @return the default instance the builder starts from
     */
    static Storage defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Storage> PARSER;

    @SuppressWarnings("unused")
    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
