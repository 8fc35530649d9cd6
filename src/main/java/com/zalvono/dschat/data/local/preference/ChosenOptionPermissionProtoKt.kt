/*
 * Lets Kotlin code fill a ChosenOptionPermissionProto builder. chosenOption is a plain string
 * property, and optionAllowMap, a map from option name to a boolean flag, is edited through put,
 * set, remove, putAll and clear extensions that all write to the wrapped builder. Instances come
 * only from _create, and _build turns the builder's current state into the message.
 */
package com.zalvono.dschat.data.local.preference

object ChosenOptionPermissionProtoKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: com.zalvono.dschat.data.local.preference.ChosenOptionPermissionProto.Builder
  ) {
    /**
     * Wraps the builder without copying, so edits made in the block reach it directly.
     */
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.zalvono.dschat.data.local.preference.ChosenOptionPermissionProto.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.zalvono.dschat.data.local.preference.ChosenOptionPermissionProto = _builder.build()

    /**
     * Any string is accepted; nothing here checks that it names a key present in optionAllowMap.
     */
    var chosenOption: kotlin.String
      @JvmName("getChosenOption")
      get() = _builder.chosenOption
      @JvmName("setChosenOption")
      set(value) {
        _builder.chosenOption = value
      }
    fun clearChosenOption() {
      _builder.clearChosenOption()
    }

    /**
     * Replaces the value for an existing key, so put("all", true) after put("all", false) leaves a
     * single entry set to true.
     */
    @kotlin.jvm.JvmName("putOptionAllowMap")
    fun com.google.protobuf.kotlin.DslMap<kotlin.String, kotlin.Boolean, Dsl.OptionAllowMapProxy>
      .put(key: kotlin.String, value: kotlin.Boolean) {
       _builder.putOptionAllowMap(key, value)
     }
    /**
     * Enables optionAllowMap["specific"] = true inside a block by forwarding to put.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setOptionAllowMap")
    @Suppress("NOTHING_TO_INLINE")
    inline operator fun
      com.google.protobuf.kotlin.DslMap<kotlin.String, kotlin.Boolean, Dsl.OptionAllowMapProxy>
        .set(key: kotlin.String, value: kotlin.Boolean) {
         put(key, value)
       }

    /**
     * Drops the entry for key; an absent key leaves the map unchanged.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("removeOptionAllowMap")
    fun com.google.protobuf.kotlin.DslMap<kotlin.String, kotlin.Boolean, Dsl.OptionAllowMapProxy>
      .remove(key: kotlin.String) {
       _builder.removeOptionAllowMap(key)
     }

    /**
     * Entries of map overwrite any existing values under the same keys, and other keys stay as
     * they were.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("putAllOptionAllowMap")
    fun com.google.protobuf.kotlin.DslMap<kotlin.String, kotlin.Boolean, Dsl.OptionAllowMapProxy>
      .putAll(map: kotlin.collections.Map<kotlin.String, kotlin.Boolean>) {
       _builder.putAllOptionAllowMap(map)
     }
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearOptionAllowMap")
    fun com.google.protobuf.kotlin.DslMap<kotlin.String, kotlin.Boolean, Dsl.OptionAllowMapProxy>.clear() {
       _builder.clearOptionAllowMap()
     }
    /**
     * Wraps the builder's current map for reading and as the receiver that the extensions above
     * require.
     */
    val optionAllowMap: com.google.protobuf.kotlin.DslMap<kotlin.String, kotlin.Boolean, Dsl.OptionAllowMapProxy>
      @kotlin.jvm.JvmSynthetic
      @JvmName("getOptionAllowMapMap")
      get() = com.google.protobuf.kotlin.DslMap(
        _builder.getOptionAllowMapMap()
      )

    /**
     * Marker type that binds the option allow map's [com.google.protobuf.kotlin.DslMap] to this builder.
     */
    @com.google.protobuf.kotlin.ProtoDslMarker
    class OptionAllowMapProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
  }
}
