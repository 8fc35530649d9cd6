/*
 * A suspend transform that builds, through copy, preferences whose download permission option map
 * stores isAllow under option.
 */
package com.zalvono.dschat.data.local.preference

internal class SetOptionAllowDownloadTransform(
    private val option: String,
    private val isAllow: Boolean
) : suspend (AdminSettingPreferences) -> AdminSettingPreferences {
    override suspend fun invoke(preferences: AdminSettingPreferences): AdminSettingPreferences = preferences.copy {
        downloadSystemPermission = downloadSystemPermission.copy {
            // Map put replaces any earlier value for the same option, so repeated calls leave one
            // entry.
            optionAllowMap.put(option, isAllow)
        }
    }
}
