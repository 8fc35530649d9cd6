/*
 * Returns preferences copied with mentionBlockMemberLimit set to value, with no range check.
 */
package com.zalvono.dschat.data.local.preference

fun setMentionBlockMemberLimitUpdate(preferences: AdminSettingPreferences, value: Int): AdminSettingPreferences {
    return preferences.copy {
        mentionBlockMemberLimit = value
    }
}
