/*
 * Kotlin DSL over the MeetAdminSettingPreferences protobuf builder. Dsl wraps a mutable builder,
 * and its properties read and write the builder's fields directly. A caller's block then sets or
 * clears fields, and _build turns the builder into an immutable message.
 * meetAdminSettingPreferences starts from an empty builder. copy starts from a builder of the
 * receiver, so fields the block leaves alone keep their old values.
 */
package com.zalvono.dschat.data.local.preference

public object MeetAdminSettingPreferencesKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.zalvono.dschat.data.local.preference.MeetAdminSettingPreferences.Builder
  ) {
    public companion object {
      /**
       * It is PublishedApi internal so that the public inline functions can call it after they are
       * inlined into other modules.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.zalvono.dschat.data.local.preference.MeetAdminSettingPreferences.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.zalvono.dschat.data.local.preference.MeetAdminSettingPreferences = _builder.build()

    public var isAllowMeetingCall: kotlin.Boolean
      /**
       * JvmName gives Java callers getIsAllowMeetingCall and setIsAllowMeetingCall instead of the
       * default names for an "is" property.
       */
      @JvmName("getIsAllowMeetingCall")
      get() = _builder.isAllowMeetingCall
      @JvmName("setIsAllowMeetingCall")
      set(value) {
        _builder.isAllowMeetingCall = value
      }
    /**
     * Clearing returns the field to its protobuf default, which is not the same as setting a
     * chosen value.
     */
    public fun clearIsAllowMeetingCall() {
      _builder.clearIsAllowMeetingCall()
    }

    public var isAllowCreateMeetingRoom: kotlin.Boolean
      @JvmName("getIsAllowCreateMeetingRoom")
      get() = _builder.isAllowCreateMeetingRoom
      @JvmName("setIsAllowCreateMeetingRoom")
      set(value) {
        _builder.isAllowCreateMeetingRoom = value
      }
    public fun clearIsAllowCreateMeetingRoom() {
      _builder.clearIsAllowCreateMeetingRoom()
    }
  }
}

@JvmName("_initializemeetAdminSettingPreferences")
public inline fun meetAdminSettingPreferences(block: MeetAdminSettingPreferencesKt.Dsl.() -> Unit): MeetAdminSettingPreferences =
  MeetAdminSettingPreferencesKt.Dsl._create(MeetAdminSettingPreferences.newBuilder()).apply { block() }._build()

/**
 * toBuilder works on a copy, so the receiver message stays unchanged and a new message is
 * returned.
 */
public inline fun MeetAdminSettingPreferences.copy(block: MeetAdminSettingPreferencesKt.Dsl.() -> Unit): MeetAdminSettingPreferences =
  MeetAdminSettingPreferencesKt.Dsl._create(this.toBuilder()).apply { block() }._build()
