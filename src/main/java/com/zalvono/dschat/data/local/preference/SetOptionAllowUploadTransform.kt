/*
 * A suspend transform that builds, through copy, preferences whose upload permission option map
 * stores isAllow under option.
 */
package com.zalvono.dschat.data.local.preference

internal class SetOptionAllowUploadTransform(
    private val option: String,
    private val isAllow: Boolean
) : suspend (AdminSettingPreferences) -> AdminSettingPreferences {
    override suspend fun invoke(preferences: AdminSettingPreferences): AdminSettingPreferences = preferences.copy {
        uploadSystemPermission = uploadSystemPermission.copy {
            // Map put replaces any earlier value for the same option, so repeated calls leave one
            // entry.
            optionAllowMap.put(option, isAllow)
        }
    }
}
