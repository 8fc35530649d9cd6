/*
 * Returns preferences copied with the mention-block channel whitelist replaced, not merged, by
 * value, so an empty set clears it.
 */
package com.zalvono.dschat.data.local.preference

fun setMentionBlockChannelWhitelistUpdate(preferences: AdminSettingPreferences, value: Set<Long>): AdminSettingPreferences {
    return preferences.copy {
        mentionBlockChannelWhitelist.clear()
        mentionBlockChannelWhitelist.addAll(value)
    }
}
