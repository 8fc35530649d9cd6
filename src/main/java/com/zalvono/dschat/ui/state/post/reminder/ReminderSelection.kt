/*
 * Maps stored integer codes to reminder choices; codes are not in declaration order, since
 * IN_10_MINUTES carries code 5.
 */
package com.zalvono.dschat.ui.state.post.reminder

enum class ReminderSelection(val value: Int) {
    IN_30_MINUTES(0),
    IN_1_HOURS(1),
    IN_3_HOURS(2),
    SAME_TIME_TOMORROW(3),
    CUSTOM_TIME(4),
    IN_10_MINUTES(5);

    companion object {
        fun from(value: Int): ReminderSelection {
            // Unknown codes, for example 9, fall back to IN_30_MINUTES.
            return entries.firstOrNull { it.value == value } ?: IN_30_MINUTES
        }
    }
}
