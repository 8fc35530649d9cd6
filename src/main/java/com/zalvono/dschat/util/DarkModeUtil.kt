/*
 * Maps the stored dark-mode preference to a boolean: -1 follows the system night-mode flag, 2
 * forces dark, and 1 or any other value means light.
 */
package com.zalvono.dschat.util

import android.content.Context
import android.content.res.Configuration
import com.zalvono.dschat.data.local.preference.PreferencesHelper

object DarkModeUtil {
    @JvmStatic
    fun useDarkMode(preferenceHelper: PreferencesHelper, context: Context): Boolean =
        when (preferenceHelper.getDarkMode()) {
            // follow the device setting
            -1 -> {
                // Masks uiMode down to its night bits before comparing, since uiMode also holds
                // the UI mode type.
                val nightModeFlags =
                    context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                nightModeFlags == Configuration.UI_MODE_NIGHT_YES
            }

            1 -> false
            2 -> true
            else -> false
        }
}
