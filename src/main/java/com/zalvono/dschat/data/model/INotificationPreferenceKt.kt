/*
 * Classifies only the mobile notification setting by exact string match; notificationDesktop and
 * isNotificationMute are ignored, and null fails every check.
 */
@file:JvmName("INotificationPreferenceKt")

package com.zalvono.dschat.data.model

fun INotificationPreference.isAll() = notificationMobile == "all"

fun INotificationPreference.isMention() = notificationMobile == "mention"

fun INotificationPreference.isMentionSubscribe() = notificationMobile == "mention_subscribe"

fun INotificationPreference.isByAdminConsole() = notificationMobile == "by_admin_console"
