/*
 * Holds snooze and name-format preferences parsed by Gson; each key except snooze is read in
 * snake_case or camelCase and written in snake_case.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

/**
 * All properties default to null, so an absent key reads as null.
 */
data class UserPreferenceVo(
        @field:SerializedName("snooze") val snooze: Long? = null,
        @field:SerializedName(value = "snooze_schedule_enable", alternate = ["snoozeScheduleEnable"]) val isSnoozeScheduleEnable: Boolean? = null,
        @field:SerializedName(value = "snooze_schedule_end", alternate = ["snoozeScheduleEnd"]) val snoozeScheduleEnd: Int? = null,
        @field:SerializedName(value = "snooze_schedule_start", alternate = ["snoozeScheduleStart"]) val snoozeScheduleStart: Int? = null,
        @field:SerializedName(value = "prefer_user_name_format", alternate = ["preferUserNameFormat"]) val preferUsernameFormat: String? = null
)
