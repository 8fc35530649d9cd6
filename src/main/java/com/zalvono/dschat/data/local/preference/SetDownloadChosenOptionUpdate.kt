/*
 * Returns preferences copied so that the nested download system permission carries option as its
 * chosen option.
 */
package com.zalvono.dschat.data.local.preference

fun setDownloadChosenOptionUpdate(preferences: AdminSettingPreferences, option: String): AdminSettingPreferences {
    return preferences.copy {
        downloadSystemPermission = downloadSystemPermission.copy {
            chosenOption = option
        }
    }
}
