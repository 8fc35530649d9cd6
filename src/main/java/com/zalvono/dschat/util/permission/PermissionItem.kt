/*
 * Pairs each permission the app asks about with a string used as the settings dialog body and an
 * optional string for the plain error dialog. Items with no error string produce no error dialog.
 */
package com.zalvono.dschat.util.permission

import androidx.annotation.StringRes
import com.zalvono.dschat.R

enum class PermissionItem(@StringRes val errorTitleRes: Int, @StringRes val errorMessageRes: Int?) {

    CAMERA(
        R.string.camera_perm,
        R.string.str_error_no_camera_permission
    ),
    PHONE_CALL(
        R.string.phone_call_perm,
        R.string.error_no_phone_call_perm
    ),
    AUDIO_RECORD(
        R.string.audio_record_perm,
        R.string.error_no_audio_record_perm
    ),
    NOTIFICATION_CHANNEL(
        R.string.notification_channel_perm,
        null
    ),
    APP_CHANNEL_NOTIFICATION(
        R.string.app_channel_notification_perm,
        R.string.error_no_app_notification_perm
    );

    /**
     * True for the two notification items, which sends their settings dialogs to notification
     * settings instead of app details.
     */
    fun isNotificationRelated() = this == APP_CHANNEL_NOTIFICATION || this == NOTIFICATION_CHANNEL

}
