package com.zalvono.dschat.data.local.preference;

/**
 * Protobuf type {@code ChosenOptionPermissionProto}
 */
public final class ChosenOptionPermissionProto extends
    com.google.protobuf.GeneratedMessageLite<
        ChosenOptionPermissionProto, ChosenOptionPermissionProto.Builder> implements
    // @@protoc_insertion_point(message_implements:ChosenOptionPermissionProto)
    ChosenOptionPermissionProtoOrBuilder {
  private ChosenOptionPermissionProto() {
    chosenOption_ = "";
  }
  public static final int CHOSEN_OPTION_FIELD_NUMBER = 1;
  private String chosenOption_;
  /**
   * <pre>
   * 被選中的選項
   * </pre>
   *
   * <code>string chosen_option = 1;</code>
   * @return The chosenOption.
   */
  @Override
  public String getChosenOption() {
    return chosenOption_;
  }
  /**
   * <pre>
   * 被選中的選項
   * </pre>
   *
   * <code>string chosen_option = 1;</code>
   * @return The bytes for chosenOption.
   */
  @Override
  public com.google.protobuf.ByteString
      getChosenOptionBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(chosenOption_);
  }
  /**
   * <pre>
   * 被選中的選項
   * </pre>
   *
   * <code>string chosen_option = 1;</code>
   * @param value The chosenOption to set.
   */
  private void setChosenOption(
      String value) {
    value.getClass();
    chosenOption_ = value;
  }
  /**
   * <pre>
   * 被選中的選項
   * </pre>
   *
   * <code>string chosen_option = 1;</code>
   */
  private void clearChosenOption() {
    chosenOption_ = getDefaultInstance().getChosenOption();
  }
  /**
   * <pre>
   * 被選中的選項
   * </pre>
   *
   * <code>string chosen_option = 1;</code>
   * @param value The bytes for chosenOption to set.
   */
  private void setChosenOptionBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    chosenOption_ = value.toStringUtf8();
  }

  public static final int OPTION_ALLOW_MAP_FIELD_NUMBER = 2;
  private static final class OptionAllowMapDefaultEntryHolder {
    static final com.google.protobuf.MapEntryLite<
        String, Boolean> defaultEntry =
            com.google.protobuf.MapEntryLite
            .<String, Boolean>newDefaultInstance(
                com.google.protobuf.WireFormat.FieldType.STRING,
                "",
                com.google.protobuf.WireFormat.FieldType.BOOL,
                false);
  }
  private com.google.protobuf.MapFieldLite<
      String, Boolean> optionAllowMap_ =
          com.google.protobuf.MapFieldLite.emptyMapField();
  private com.google.protobuf.MapFieldLite<String, Boolean>
  internalGetOptionAllowMap() {
    return optionAllowMap_;
  }
  private com.google.protobuf.MapFieldLite<String, Boolean>
  internalGetMutableOptionAllowMap() {
    if (!optionAllowMap_.isMutable()) {
      optionAllowMap_ = optionAllowMap_.mutableCopy();
    }
    return optionAllowMap_;
  }
  /**
   * <pre>
   * 所有可以被選中的選項
   * key: 選項名稱
   * value: 是否允許選中
   * </pre>
   *
   * <code>map&lt;string, bool&gt; option_allow_map = 2;</code>
   */
  @Override
  public int getOptionAllowMapCount() {
    return internalGetOptionAllowMap().size();
  }
  /**
   * <pre>
   * 所有可以被選中的選項
   * key: 選項名稱
   * value: 是否允許選中
   * </pre>
   *
   * <code>map&lt;string, bool&gt; option_allow_map = 2;</code>
   */
  @Override
  public boolean containsOptionAllowMap(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    return internalGetOptionAllowMap().containsKey(key);
  }
  /**
   * Use {@link #getOptionAllowMapMap()} instead.
   */
  @Override
  @Deprecated
  public java.util.Map<String, Boolean> getOptionAllowMap() {
    return getOptionAllowMapMap();
  }
  /**
   * <pre>
   * 所有可以被選中的選項
   * key: 選項名稱
   * value: 是否允許選中
   * </pre>
   *
   * <code>map&lt;string, bool&gt; option_allow_map = 2;</code>
   */
  @Override

  public java.util.Map<String, Boolean> getOptionAllowMapMap() {
    return java.util.Collections.unmodifiableMap(
        internalGetOptionAllowMap());
  }
  /**
   * <pre>
   * 所有可以被選中的選項
   * key: 選項名稱
   * value: 是否允許選中
   * </pre>
   *
   * <code>map&lt;string, bool&gt; option_allow_map = 2;</code>
   */
  @Override

  public boolean getOptionAllowMapOrDefault(
      String key,
      boolean defaultValue) {
    if (key == null) { throw new NullPointerException(); }
    com.google.protobuf.MapFieldLite<String, Boolean> map =
        internalGetOptionAllowMap();
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <pre>
   * 所有可以被選中的選項
   * key: 選項名稱
   * value: 是否允許選中
   * </pre>
   *
   * <code>map&lt;string, bool&gt; option_allow_map = 2;</code>
   */
  @Override

  public boolean getOptionAllowMapOrThrow(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    com.google.protobuf.MapFieldLite<String, Boolean> map =
        internalGetOptionAllowMap();
    if (!map.containsKey(key)) {
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }
  private java.util.Map<String, Boolean>
  getMutableOptionAllowMapMap() {
    return internalGetMutableOptionAllowMap();
  }

  public static ChosenOptionPermissionProto parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ChosenOptionPermissionProto parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ChosenOptionPermissionProto parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ChosenOptionPermissionProto parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ChosenOptionPermissionProto parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ChosenOptionPermissionProto parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ChosenOptionPermissionProto parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ChosenOptionPermissionProto parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ChosenOptionPermissionProto parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ChosenOptionPermissionProto parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ChosenOptionPermissionProto parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ChosenOptionPermissionProto parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(ChosenOptionPermissionProto prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code ChosenOptionPermissionProto}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        ChosenOptionPermissionProto, Builder> implements
      // @@protoc_insertion_point(builder_implements:ChosenOptionPermissionProto)
      ChosenOptionPermissionProtoOrBuilder {
    // Construct using ChosenOptionPermissionProto.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     * 被選中的選項
     * </pre>
     *
     * <code>string chosen_option = 1;</code>
     * @return The chosenOption.
     */
    @Override
    public String getChosenOption() {
      return instance.getChosenOption();
    }
    /**
     * <pre>
     * 被選中的選項
     * </pre>
     *
     * <code>string chosen_option = 1;</code>
     * @return The bytes for chosenOption.
     */
    @Override
    public com.google.protobuf.ByteString
        getChosenOptionBytes() {
      return instance.getChosenOptionBytes();
    }
    /**
     * <pre>
     * 被選中的選項
     * </pre>
     *
     * <code>string chosen_option = 1;</code>
     * @param value The chosenOption to set.
     * @return This builder for chaining.
     */
    public Builder setChosenOption(
        String value) {
      copyOnWrite();
      instance.setChosenOption(value);
      return this;
    }
    /**
     * <pre>
     * 被選中的選項
     * </pre>
     *
     * <code>string chosen_option = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearChosenOption() {
      copyOnWrite();
      instance.clearChosenOption();
      return this;
    }
    /**
     * <pre>
     * 被選中的選項
     * </pre>
     *
     * <code>string chosen_option = 1;</code>
     * @param value The bytes for chosenOption to set.
     * @return This builder for chaining.
     */
    public Builder setChosenOptionBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setChosenOptionBytes(value);
      return this;
    }


    @Override
    public int getOptionAllowMapCount() {
      return instance.getOptionAllowMapMap().size();
    }
    /**
     * <pre>
     * 所有可以被選中的選項
     * key: 選項名稱
     * value: 是否允許選中
     * </pre>
     *
     * <code>map&lt;string, bool&gt; option_allow_map = 2;</code>
     */
    @Override
    public boolean containsOptionAllowMap(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      return instance.getOptionAllowMapMap().containsKey(key);
    }
    public Builder clearOptionAllowMap() {
      copyOnWrite();
      instance.getMutableOptionAllowMapMap().clear();
      return this;
    }
    /**
     * <pre>
     * 所有可以被選中的選項
     * key: 選項名稱
     * value: 是否允許選中
     * </pre>
     *
     * <code>map&lt;string, bool&gt; option_allow_map = 2;</code>
     */

    public Builder removeOptionAllowMap(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.getMutableOptionAllowMapMap().remove(key);
      return this;
    }
    /**
     * Use {@link #getOptionAllowMapMap()} instead.
     */
    @Override
    @Deprecated
    public java.util.Map<String, Boolean> getOptionAllowMap() {
      return getOptionAllowMapMap();
    }
    /**
     * <pre>
     * 所有可以被選中的選項
     * key: 選項名稱
     * value: 是否允許選中
     * </pre>
     *
     * <code>map&lt;string, bool&gt; option_allow_map = 2;</code>
     */
    @Override
    public java.util.Map<String, Boolean> getOptionAllowMapMap() {
      return java.util.Collections.unmodifiableMap(
          instance.getOptionAllowMapMap());
    }
    /**
     * <pre>
     * 所有可以被選中的選項
     * key: 選項名稱
     * value: 是否允許選中
     * </pre>
     *
     * <code>map&lt;string, bool&gt; option_allow_map = 2;</code>
     */
    @Override

    public boolean getOptionAllowMapOrDefault(
        String key,
        boolean defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      java.util.Map<String, Boolean> map =
          instance.getOptionAllowMapMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <pre>
     * 所有可以被選中的選項
     * key: 選項名稱
     * value: 是否允許選中
     * </pre>
     *
     * <code>map&lt;string, bool&gt; option_allow_map = 2;</code>
     */
    @Override

    public boolean getOptionAllowMapOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      java.util.Map<String, Boolean> map =
          instance.getOptionAllowMapMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }
    public Builder putOptionAllowMap(
        String key,
        boolean value) {
      if (key == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.getMutableOptionAllowMapMap().put(key, value);
      return this;
    }
    public Builder putAllOptionAllowMap(
        java.util.Map<String, Boolean> values) {
      copyOnWrite();
      instance.getMutableOptionAllowMapMap().putAll(values);
      return this;
    }

    // @@protoc_insertion_point(builder_scope:ChosenOptionPermissionProto)
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ChosenOptionPermissionProto();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "chosenOption_",
            "optionAllowMap_",
            OptionAllowMapDefaultEntryHolder.defaultEntry,
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0001\u0000\u0000\u0001\u0208\u00022";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<ChosenOptionPermissionProto> parser = PARSER;
        if (parser == null) {
          synchronized (ChosenOptionPermissionProto.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<ChosenOptionPermissionProto>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    }
    throw new NullPointerException();
  }


  // @@protoc_insertion_point(class_scope:ChosenOptionPermissionProto)
  private static final ChosenOptionPermissionProto DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ChosenOptionPermissionProto();
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      ChosenOptionPermissionProto.class, DEFAULT_INSTANCE);
  }

  public static ChosenOptionPermissionProto getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<ChosenOptionPermissionProto> PARSER;

  public static com.google.protobuf.Parser<ChosenOptionPermissionProto> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
