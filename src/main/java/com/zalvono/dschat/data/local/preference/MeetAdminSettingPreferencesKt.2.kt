package com.zalvono.dschat.data.local.preference

/**
 * Builds from an empty builder, so any field the block leaves unset keeps its proto default.
 */
@JvmName("_initializemeetAdminSettingPreferences")
public inline fun meetAdminSettingPreferences(block: MeetAdminSettingPreferencesKt.Dsl.() -> Unit): MeetAdminSettingPreferences =
  MeetAdminSettingPreferencesKt.Dsl._create(MeetAdminSettingPreferences.newBuilder()).apply { block() }._build()

/**
 * Starts from this message's builder, so fields the block does not touch keep their current
 * values. The receiver itself is left unchanged.
 */
public inline fun MeetAdminSettingPreferences.copy(block: MeetAdminSettingPreferencesKt.Dsl.() -> Unit): MeetAdminSettingPreferences =
  MeetAdminSettingPreferencesKt.Dsl._create(this.toBuilder()).apply { block() }._build()
