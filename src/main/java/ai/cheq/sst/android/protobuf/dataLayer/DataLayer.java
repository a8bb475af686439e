package ai.cheq.sst.android.protobuf.dataLayer;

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
import java.util.Map;

/**
 * 
 * Protobuf type {@code DataLayer}
 */
public final class DataLayer extends
    GeneratedMessageLite<DataLayer, DataLayer.Builder> implements
    // @@protoc_insertion_point(message_implements:DataLayer)
    MessageLiteOrBuilder {
  private DataLayer() {
    this.dataLayer_ = MapFieldLite.emptyMapField();
  }
  public static final int DATA_LAYER_FIELD_NUMBER = 1;
  private static final class DataLayerDefaultEntryHolder {
    static final MapEntryLite<
        String, String> defaultEntry =
            MapEntryLite.newDefaultInstance(
                WireFormat.FieldType.STRING,
                "",
                WireFormat.FieldType.STRING,
                "");
  }
  private MapFieldLite<
      String, String> dataLayer_;

  /**
   * <code>map&lt;string, string&gt; data_layer = 1;</code>
   */
  public boolean containsDataLayer(
      String key) {
    key.getClass();
    return internalGetDataLayer().containsKey(key);
  }
  /**
   * <code>map&lt;string, string&gt; data_layer = 1;</code>
   */
  @Deprecated
  public java.util.Map<String, String> getDataLayer() {
    return getDataLayerMap();
  }
  /**
   * <code>map&lt;string, string&gt; data_layer = 1;</code>
   */
  public java.util.Map<String, String> getDataLayerMap() {
    return java.util.Collections.unmodifiableMap(
        internalGetDataLayer());
  }
  /**
   * <code>map&lt;string, string&gt; data_layer = 1;</code>
   */
  public String getDataLayerOrDefault(
      String key,
      String defaultValue) {
    key.getClass();
    java.util.Map<String, String> map =
        internalGetDataLayer();
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <code>map&lt;string, string&gt; data_layer = 1;</code>
   */
  public String getDataLayerOrThrow(
      String key) {
    key.getClass();
    java.util.Map<String, String> map =
        internalGetDataLayer();
    if (!map.containsKey(key)) {
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  public int getDataLayerCount() {
    return internalGetDataLayer().size();
  }
  private MapFieldLite<
      String, String> internalGetDataLayer() {
    return dataLayer_;
  }
  private MapFieldLite<
      String, String> internalGetMutableDataLayer() {
    if (!dataLayer_.isMutable()) {
      dataLayer_ = dataLayer_.mutableCopy();
    }
    return dataLayer_;
  }
  private Map<String, String> getMutableDataLayerMap() {
    return internalGetMutableDataLayer();
  }

  public static DataLayer parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static DataLayer parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static DataLayer parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static DataLayer parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static DataLayer parseFrom(
      byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static DataLayer parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static DataLayer parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static DataLayer parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static DataLayer parseFrom(CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static DataLayer parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static DataLayer parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static DataLayer parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(DataLayer prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code DataLayer}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        DataLayer, Builder> implements
      // @@protoc_insertion_point(builder_implements:DataLayer)
      MessageLiteOrBuilder {
    // Construct using ai.cheq.sst.android.protobuf.dataLayer.DataLayer.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder clearDataLayer() {
      copyOnWrite();
      instance.getMutableDataLayerMap().clear();
      return this;
    }
    /**
     * <code>map&lt;string, string&gt; data_layer = 1;</code>
     */

    public Builder removeDataLayer(
        String key) {
      key.getClass();
      copyOnWrite();
      instance.getMutableDataLayerMap().remove(key);
      return this;
    }

    public Builder putDataLayer(
        String key,
        String value) {
      key.getClass();
      value.getClass();
      copyOnWrite();
      instance.getMutableDataLayerMap()
          .put(key, value);
      return this;
    }

    // @@protoc_insertion_point(builder_scope:DataLayer)
  }
  @SuppressWarnings("unchecked")
  @Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new DataLayer();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "dataLayer_",
            DataLayerDefaultEntryHolder.defaultEntry,
          };
          String info =
              "\0\u0001\0\0\u0001\u0001\u0001\u0001\0\0\u00012";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<DataLayer> parser = PARSER;
        if (parser == null) {
          synchronized (DataLayer.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<DataLayer>(DEFAULT_INSTANCE);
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


  // @@protoc_insertion_point(class_scope:DataLayer)
  private static final DataLayer DEFAULT_INSTANCE;
  static {
    DataLayer defaultInstance = new DataLayer();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      DataLayer.class, defaultInstance);
  }

  public static DataLayer getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<DataLayer> PARSER;

  public static Parser<DataLayer> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
