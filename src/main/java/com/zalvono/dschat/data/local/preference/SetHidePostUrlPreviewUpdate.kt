/*
 * Returns preferences copied with the hide-post-URL-preview flag set to value.
 */
package com.zalvono.dschat.data.local.preference

fun setHidePostUrlPreviewUpdate(preferences: AdminSettingPreferences, value: Boolean): AdminSettingPreferences {
    return preferences.copy {
        isHidePostUrlPreview = value
    }
}
