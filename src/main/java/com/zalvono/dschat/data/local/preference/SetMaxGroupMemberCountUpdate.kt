/*
 * Returns preferences copied with maxGroupMemberCount set to value, with no range check.
 */
package com.zalvono.dschat.data.local.preference

fun setMaxGroupMemberCountUpdate(preferences: AdminSettingPreferences, value: Int): AdminSettingPreferences {
    return preferences.copy {
        maxGroupMemberCount = value
    }
}
