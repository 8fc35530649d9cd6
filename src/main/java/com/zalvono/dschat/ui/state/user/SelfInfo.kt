/*
 * Flattens one Room user entity and the caller's pause and snooze notification settings into one
 * state object. The shown name depends on the username format the caller passes.
 */
package com.zalvono.dschat.ui.state.user

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.PreferUsernameFormat
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.state.preferences.PauseNotification
import com.zalvono.dschat.ui.state.preferences.ScheduleSnooze

data class SelfInfo(
    val userId: Int,
    val dsmUid: Long,
    val preferredName: String,
    val avatarVersion: Long,
    val isOnline: Boolean,
    val isAlwaysOffline: Boolean,
    val pauseNotification: PauseNotification,
    val scheduleSnooze: ScheduleSnooze,
    val timezoneUtc: String
) {
    companion object {
        /**
         * When profile is null, isAlwaysOffline is false and timezoneUtc is an empty string.
         * dsmUid and avatarVersion go through orZero, and getPreferredName picks the name using
         * the given format.
         */
        fun newInstance(
            user: ChatUserEntity,
            preferUsernameFormat: PreferUsernameFormat,
            pauseNotification: PauseNotification,
            scheduleSnooze: ScheduleSnooze,
        ) = SelfInfo(
            userId = user.userId,
            dsmUid = user.dsmUid.orZero(),
            preferredName = user.getPreferredName(preferUsernameFormat),
            avatarVersion = user.avatarVersion.orZero(),
            isOnline = user.isOnline,
            isAlwaysOffline = user.profile?.isAlwaysOffline ?: false,
            pauseNotification = pauseNotification,
            scheduleSnooze = scheduleSnooze,
            timezoneUtc = user.profile?.timezoneUtc ?: "",
        )
    }
}
