/*
 * A suspend transform that builds, through copy, preferences whose upload permission chosenOption
 * is set to option.
 */
package com.zalvono.dschat.data.local.preference

internal class SetUploadChosenOptionTransform(
    private val option: String
) : suspend (AdminSettingPreferences) -> AdminSettingPreferences {
    override suspend fun invoke(preferences: AdminSettingPreferences): AdminSettingPreferences = preferences.copy {
        uploadSystemPermission = uploadSystemPermission.copy {
            // Assigned as given, with no check that option has an entry in optionAllowMap.
            chosenOption = option
        }
    }
}
