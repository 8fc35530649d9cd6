/*
 * Entry points that wrap a fresh or copied AdminSettingPreferences builder in a Dsl, run the
 * caller's block on it and return the built message, plus readers that return null for unset
 * permission fields.
 */
@file:JvmName("AdminSettingPreferencesKtKt")

package com.zalvono.dschat.data.local.preference

/**
 * Kotlin DSL for the `AdminSettingPreferences` proto message.
 */
@kotlin.jvm.JvmName("-initializeadminSettingPreferences")
inline fun adminSettingPreferences(block: com.zalvono.dschat.data.local.preference.AdminSettingPreferencesKt.Dsl.() -> kotlin.Unit): com.zalvono.dschat.data.local.preference.AdminSettingPreferences =
  com.zalvono.dschat.data.local.preference.AdminSettingPreferencesKt.Dsl._create(com.zalvono.dschat.data.local.preference.AdminSettingPreferences.newBuilder()).apply { block() }._build()

/**
 * Starts from this message's toBuilder, so fields the block does not touch keep their values and
 * the receiver itself stays unchanged.
 */
public inline fun AdminSettingPreferences.copy(block: com.zalvono.dschat.data.local.preference.AdminSettingPreferencesKt.Dsl.() -> Unit): com.zalvono.dschat.data.local.preference.AdminSettingPreferences =
  com.zalvono.dschat.data.local.preference.AdminSettingPreferencesKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * Works on both messages and builders through the OrBuilder interface; a message built with an
 * empty block, for example, returns null here.
 */
public fun AdminSettingPreferencesOrBuilder.getDownloadSystemPermissionOrNull(): com.zalvono.dschat.data.local.preference.ChosenOptionPermissionProto? {
  return if (hasDownloadSystemPermission()) getDownloadSystemPermission() else null
}

public fun AdminSettingPreferencesOrBuilder.getUploadSystemPermissionOrNull(): com.zalvono.dschat.data.local.preference.ChosenOptionPermissionProto? {
  return if (hasUploadSystemPermission()) getUploadSystemPermission() else null
}
