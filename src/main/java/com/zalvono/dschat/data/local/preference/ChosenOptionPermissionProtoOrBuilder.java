package com.zalvono.dschat.data.local.preference;

/**
 * Both the message and its Builder implement this, so read-only code can take either. In both, map
 * lookups throw NullPointerException for a null key, and getOptionAllowMapOrThrow throws
 * IllegalArgumentException when the key is absent. Use getOptionAllowMapOrDefault to read a
 * missing option as a chosen value instead.
 */
public interface ChosenOptionPermissionProtoOrBuilder extends
    // @@protoc_insertion_point(interface_extends:ChosenOptionPermissionProto)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <pre>
   * 被選中的選項
   * </pre>
   *
   * <code>string chosen_option = 1;</code>
   * @return The chosenOption.
   */
  String getChosenOption();
  /**
   * <pre>
   * 被選中的選項
   * </pre>
   *
   * <code>string chosen_option = 1;</code>
   * @return The bytes for chosenOption.
   */
  com.google.protobuf.ByteString
      getChosenOptionBytes();

  /**
   * <pre>
   * 所有可以被選中的選項
   * key: 選項名稱
   * value: 是否允許選中
   * </pre>
   *
   * <code>map&lt;string, bool&gt; option_allow_map = 2;</code>
   */
  int getOptionAllowMapCount();
  /**
   * <pre>
   * 所有可以被選中的選項
   * key: 選項名稱
   * value: 是否允許選中
   * </pre>
   *
   * <code>map&lt;string, bool&gt; option_allow_map = 2;</code>
   */
  boolean containsOptionAllowMap(
      String key);
  /**
   * Use {@link #getOptionAllowMapMap()} instead.
   */
  @Deprecated
  java.util.Map<String, Boolean>
  getOptionAllowMap();
  /**
   * <pre>
   * 所有可以被選中的選項
   * key: 選項名稱
   * value: 是否允許選中
   * </pre>
   *
   * <code>map&lt;string, bool&gt; option_allow_map = 2;</code>
   */
  java.util.Map<String, Boolean>
  getOptionAllowMapMap();
  /**
   * <pre>
   * 所有可以被選中的選項
   * key: 選項名稱
   * value: 是否允許選中
   * </pre>
   *
   * <code>map&lt;string, bool&gt; option_allow_map = 2;</code>
   */

  boolean getOptionAllowMapOrDefault(
      String key,
      boolean defaultValue);
  /**
   * <pre>
   * 所有可以被選中的選項
   * key: 選項名稱
   * value: 是否允許選中
   * </pre>
   *
   * <code>map&lt;string, bool&gt; option_allow_map = 2;</code>
   */

  boolean getOptionAllowMapOrThrow(
      String key);
}
