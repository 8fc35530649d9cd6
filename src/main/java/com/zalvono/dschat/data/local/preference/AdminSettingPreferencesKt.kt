/*
 * Lets Kotlin code fill an AdminSettingPreferences builder through property syntax inside a
 * builder block. Every property getter and setter reads or writes the one wrapped builder
 * directly, and each clear function resets its field there, so a later read in the block sees the
 * value set earlier. The channel whitelist is exposed as a DslList whose add, set and clear
 * extensions also write straight to the builder. A Dsl lives only between _create and _build,
 * which adminSettingPreferences and copy call around the caller's block.
 */
package com.zalvono.dschat.data.local.preference

object AdminSettingPreferencesKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: com.zalvono.dschat.data.local.preference.AdminSettingPreferences.Builder
  ) {
    companion object {
      /**
       * Wraps the given builder as is, so changes made through the Dsl land in that builder;
       * callers pass either a new builder or the toBuilder of an existing message.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.zalvono.dschat.data.local.preference.AdminSettingPreferences.Builder): Dsl = Dsl(builder)
    }

    /**
     * Builds the message from whatever state the builder holds at this point, so it is called
     * after the caller's block has run.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.zalvono.dschat.data.local.preference.AdminSettingPreferences = _builder.build()

    /**
     * Each scalar property, here and below, only forwards to the builder, so no range checks
     * apply; a negative limit, for example, is stored unchanged.
     */
    var fileSizeLimit: kotlin.Long
      @JvmName("getFileSizeLimit")
      get() = _builder.fileSizeLimit
      @JvmName("setFileSizeLimit")
      set(value) {
        _builder.fileSizeLimit = value
      }
    /**
     * Resets this field on the builder to its default instead of keeping the last assigned value.
     */
    fun clearFileSizeLimit() {
      _builder.clearFileSizeLimit()
    }

    var isAllowEditMessage: kotlin.Boolean
      @JvmName("getIsAllowEditMessage")
      get() = _builder.isAllowEditMessage
      @JvmName("setIsAllowEditMessage")
      set(value) {
        _builder.isAllowEditMessage = value
      }
    fun clearIsAllowEditMessage() {
      _builder.clearIsAllowEditMessage()
    }

    var allowEditMessageTimeInMinute: kotlin.Int
      @JvmName("getAllowEditMessageTimeInMinute")
      get() = _builder.allowEditMessageTimeInMinute
      @JvmName("setAllowEditMessageTimeInMinute")
      set(value) {
        _builder.allowEditMessageTimeInMinute = value
      }
    fun clearAllowEditMessageTimeInMinute() {
      _builder.clearAllowEditMessageTimeInMinute()
    }

    var isNicknameReadonly: kotlin.Boolean
      @JvmName("getIsNicknameReadonly")
      get() = _builder.isNicknameReadonly
      @JvmName("setIsNicknameReadonly")
      set(value) {
        _builder.isNicknameReadonly = value
      }
    fun clearIsNicknameReadonly() {
      _builder.clearIsNicknameReadonly()
    }

    var isEmailReadonly: kotlin.Boolean
      @JvmName("getIsEmailReadonly")
      get() = _builder.isEmailReadonly
      @JvmName("setIsEmailReadonly")
      set(value) {
        _builder.isEmailReadonly = value
      }
    fun clearIsEmailReadonly() {
      _builder.clearIsEmailReadonly()
    }

    var isDescReadonly: kotlin.Boolean
      @JvmName("getIsDescReadonly")
      get() = _builder.isDescReadonly
      @JvmName("setIsDescReadonly")
      set(value) {
        _builder.isDescReadonly = value
      }
    fun clearIsDescReadonly() {
      _builder.clearIsDescReadonly()
    }

    var maxGroupMemberCount: kotlin.Int
      @JvmName("getMaxGroupMemberCount")
      get() = _builder.maxGroupMemberCount
      @JvmName("setMaxGroupMemberCount")
      set(value) {
        _builder.maxGroupMemberCount = value
      }
    fun clearMaxGroupMemberCount() {
      _builder.clearMaxGroupMemberCount()
    }

    /**
     * The DslList receiver only scopes this extension to the whitelist, and the value is appended
     * to _builder, so duplicates are kept: adding 5 twice gives two entries.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addMentionBlockChannelWhitelist")
    fun com.google.protobuf.kotlin.DslList<kotlin.Long, Dsl.MentionBlockChannelWhitelistProxy>.add(value: kotlin.Long) {
      _builder.addMentionBlockChannelWhitelist(value)
    }
    /**
     * Makes mentionBlockChannelWhitelist += id append one element through add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignMentionBlockChannelWhitelist")
    @Suppress("NOTHING_TO_INLINE")
    inline operator fun com.google.protobuf.kotlin.DslList<kotlin.Long, Dsl.MentionBlockChannelWhitelistProxy>.plusAssign(value: kotlin.Long) {
      add(value)
    }
    /**
     * Appends every element of values, in iteration order, after the existing entries.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllMentionBlockChannelWhitelist")
    fun com.google.protobuf.kotlin.DslList<kotlin.Long, Dsl.MentionBlockChannelWhitelistProxy>.addAll(values: kotlin.collections.Iterable<kotlin.Long>) {
      _builder.addAllMentionBlockChannelWhitelist(values)
    }
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllMentionBlockChannelWhitelist")
    @Suppress("NOTHING_TO_INLINE")
    inline fun com.google.protobuf.kotlin.DslList<kotlin.Long, Dsl.MentionBlockChannelWhitelistProxy>.plusAssignAll(values: kotlin.collections.Iterable<kotlin.Long>) {
      addAll(values)
    }
    /**
     * Replaces the element at index, which must lie within the list's current size; it does not
     * grow the list.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setMentionBlockChannelWhitelist")
    operator fun com.google.protobuf.kotlin.DslList<kotlin.Long, Dsl.MentionBlockChannelWhitelistProxy>.set(index: kotlin.Int, value: kotlin.Long) {
      _builder.setMentionBlockChannelWhitelist(index, value)
    }
    /**
     * Removes every whitelist entry from the builder.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearMentionBlockChannelWhitelist")
    fun com.google.protobuf.kotlin.DslList<kotlin.Long, Dsl.MentionBlockChannelWhitelistProxy>.clear() {
      _builder.clearMentionBlockChannelWhitelist()
    }
    /**
     * Wraps the builder's current list for reading and as the receiver for the extensions above;
     * changes go through those extensions, which write to _builder.
     */
    val mentionBlockChannelWhitelist: com.google.protobuf.kotlin.DslList<kotlin.Long, Dsl.MentionBlockChannelWhitelistProxy>
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getMentionBlockChannelWhitelistList()
      )

    var mentionBlockMemberLimit: kotlin.Int
      @JvmName("getMentionBlockMemberLimit")
      get() = _builder.mentionBlockMemberLimit
      @JvmName("setMentionBlockMemberLimit")
      set(value) {
        _builder.mentionBlockMemberLimit = value
      }
    fun clearMentionBlockMemberLimit() {
      _builder.clearMentionBlockMemberLimit()
    }

    var isHidePostUrlPreview: kotlin.Boolean
      @JvmName("getIsHidePostUrlPreview")
      get() = _builder.isHidePostUrlPreview
      @JvmName("setIsHidePostUrlPreview")
      set(value) {
        _builder.isHidePostUrlPreview = value
      }
    fun clearIsHidePostUrlPreview() {
      _builder.clearIsHidePostUrlPreview()
    }

    var notifyType: kotlin.String
      @JvmName("getNotifyType")
      get() = _builder.notifyType
      @JvmName("setNotifyType")
      set(value) {
        _builder.notifyType = value
      }
    fun clearNotifyType() {
      _builder.clearNotifyType()
    }

    /**
     * Reading this while the field is unset gives the default message rather than null, so use
     * hasDownloadSystemPermission or downloadSystemPermissionOrNull to tell the two cases apart.
     */
    var downloadSystemPermission: com.zalvono.dschat.data.local.preference.ChosenOptionPermissionProto
      @JvmName("getDownloadSystemPermission")
      get() = _builder.downloadSystemPermission
      @JvmName("setDownloadSystemPermission")
      set(value) {
        _builder.downloadSystemPermission = value
      }
    fun clearDownloadSystemPermission() {
      _builder.clearDownloadSystemPermission()
    }
    fun hasDownloadSystemPermission(): kotlin.Boolean {
      return _builder.hasDownloadSystemPermission()
    }
    /**
     * Declared as an extension on Dsl inside Dsl, so it reads as a plain property within the
     * block; it delegates to getDownloadSystemPermissionOrNull on the builder.
     */
    val Dsl.downloadSystemPermissionOrNull: com.zalvono.dschat.data.local.preference.ChosenOptionPermissionProto?
      get() = _builder.getDownloadSystemPermissionOrNull()

    /**
     * Behaves like downloadSystemPermission: an unset field reads as the default message, and
     * clearUploadSystemPermission makes hasUploadSystemPermission false again.
     */
    var uploadSystemPermission: com.zalvono.dschat.data.local.preference.ChosenOptionPermissionProto
      @JvmName("getUploadSystemPermission")
      get() = _builder.uploadSystemPermission
      @JvmName("setUploadSystemPermission")
      set(value) {
        _builder.uploadSystemPermission = value
      }
    fun clearUploadSystemPermission() {
      _builder.clearUploadSystemPermission()
    }
    fun hasUploadSystemPermission(): kotlin.Boolean {
      return _builder.hasUploadSystemPermission()
    }
    val Dsl.uploadSystemPermissionOrNull: com.zalvono.dschat.data.local.preference.ChosenOptionPermissionProto?
      get() = _builder.getUploadSystemPermissionOrNull()

    /**
     * Marker type that only ties the whitelist's DslList to these extensions; its private
     * constructor means it is never instantiated.
     */
    @com.google.protobuf.kotlin.ProtoDslMarker
    class MentionBlockChannelWhitelistProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
  }
}
