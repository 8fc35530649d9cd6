/*
 * Holds three optional member-permission flags that Gson reads from either snake_case or camelCase
 * keys, and copies the set flags into admin preferences under a given option.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper

data class AdminMemberPermissionCommonDataVo(
        @SerializedName(value = "allow_create_team", alternate = ["allowCreateTeam"])
        val isAllowCreateTeam: Boolean? = null,
        @SerializedName(value = "allow_download", alternate = ["allowDownload"])
        val isAllowDownload: Boolean? = null,
        @SerializedName(value = "allow_pc_upload", alternate = ["allowPcUpload"])
        val isAllowPcUpload: Boolean? = null
) {
    /**
     * Only the download and PC-upload flags are written, with PC upload going to
     * setOptionAllowUpload; isAllowCreateTeam is not stored, and a null flag leaves its preference
     * untouched.
     */
    suspend fun attachToPreferences(helper: AdminSettingPreferencesHelper, option: String) {
        isAllowDownload?.let { helper.setOptionAllowDownload(option, it) }
        isAllowPcUpload?.let { helper.setOptionAllowUpload(option, it) }
    }
}
