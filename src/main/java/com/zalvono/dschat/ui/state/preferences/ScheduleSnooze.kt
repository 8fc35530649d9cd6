/*
 * Reads the schedule snooze settings from preferences once, in newInstance: whether scheduling is
 * enabled, plus its start and end values, kept unchanged afterwards.
 */
package com.zalvono.dschat.ui.state.preferences

import com.zalvono.dschat.data.local.preference.PreferencesHelper

data class ScheduleSnooze(
    val isEnable: Boolean,
    val snoozeStart: Int,
    val snoozeEnd: Int,
) {
    companion object {
        fun newInstance(preferencesHelper: PreferencesHelper): ScheduleSnooze =
            ScheduleSnooze(
                isEnable = preferencesHelper.isScheduleSnoozeEnable,
                snoozeStart = preferencesHelper.scheduleSnoozeStart,
                snoozeEnd = preferencesHelper.scheduleSnoozeEnd,
            )
    }
}
