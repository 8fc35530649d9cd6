/*
 * Copies the snooze value from preferences into an immutable snapshot; later preference changes do
 * not alter an existing instance.
 */
package com.zalvono.dschat.ui.state.preferences

import com.zalvono.dschat.data.local.preference.PreferencesHelper

data class PauseNotification(
    val snooze: Long,
) {
    companion object {
        fun newInstance(
            preferencesHelper: PreferencesHelper,
        ): PauseNotification =
            PauseNotification(
                snooze = preferencesHelper.snooze,
            )
    }
}
