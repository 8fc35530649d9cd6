/*
 * Holds per-device notification settings and a nullable mute flag.
 */
package com.zalvono.dschat.data.model

interface INotificationPreference {
    val notificationDesktop: String?
    val notificationMobile: String?
    val isNotificationMute: Boolean?
}
