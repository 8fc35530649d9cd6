/*
 * Turns the admin-settings payload into typed values and writes them into
 * AdminSettingPreferencesHelper. Gson reads the "data" object through a custom Deserializer that
 * parses the same JSON object twice: once as SystemDataVo and once as
 * AdminMemberPermissionCommonDataVo. Both views therefore read their keys from one flat object.
 * Calling Data.attachToPreferences then pushes each part into the helper, system settings first.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.CommonUnits
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper
import com.zalvono.dschat.data.vo.BasicVo
import java.lang.reflect.Type

data class AdminSettingVo(
    @SerializedName("data") val data: Data? = null
) : BasicVo() {
    /**
     * Data is always built by Deserializer, so its two properties are never matched by key name in
     * the JSON.
     */
    @JsonAdapter(Deserializer::class)
    data class Data(
        val systemDataVo: SystemDataVo? = null,
        val memberPermissionCommonDataVo: AdminMemberPermissionCommonDataVo? = null
    ) {
        /**
         * A part that failed to parse or was absent is skipped. The permissions part is given the
         * fixed scope string "all".
         */
        suspend fun attachToPreferences(helper: AdminSettingPreferencesHelper) {
            systemDataVo?.attachToPreferences(helper)
            memberPermissionCommonDataVo?.attachToPreferences(helper, "all")
        }
    }

    /**
     * Each key accepts both its snake_case name and its camelCase alternate, so either spelling in
     * the payload fills the same property.
     */
    data class SystemDataVo(
        @SerializedName("allow_edit_message", alternate = ["allowEditMessage"])
        val isAllowEditMessage: Boolean? = null,
        @SerializedName("allow_edit_message_time_within_min", alternate = ["allowEditMessageTimeWithinMin"])
        val allowEditMessageTimeWithinMin: Int? = null,
        @SerializedName("file_size_limit", alternate = ["fileSizeLimit"])
        val fileSizeLimit: Int? = null,
        @SerializedName("notify_type", alternate = ["notifyType"])
        val notifyType: String? = null,
        @SerializedName("hide_post_url_preview", alternate = ["hidePostUrlPreview"])
        val hidePostUrlPreview: Boolean? = null,
        @SerializedName("readonly_profile", alternate = ["readonlyProfile"])
        private val _readonlyProfileList: List<String> = emptyList(),
        @SerializedName("max_group_member_count", alternate = ["maxGroupMemberCount"])
        val maxGroupMemberCount: Int? = null,
        @SerializedName("mention_block_channel_whitelist", alternate = ["mentionBlockChannelWhitelist"])
        val mentionBlockChannelWhitelist: List<Long> = emptyList(),
        @SerializedName("mention_block_member_limit", alternate = ["mentionBlockMemberLimit"])
        val mentionBlockMemberLimit: Int? = null,
        @SerializedName("pc_upload_option", alternate = ["pcUploadOption"])
        val pcUploadOption: String? = null,
        @SerializedName("download_option", alternate = ["downloadOption"])
        val downloadOption: String? = null
    ) {
        // These flags test membership in the readonly_profile list. A missing or empty list makes
        // all three false.
        val isNicknameReadonly: Boolean
            get() = _readonlyProfileList.contains("nickname")
        val isEmailReadonly: Boolean
            get() = _readonlyProfileList.contains("email")
        val isDescReadonly: Boolean
            get() = _readonlyProfileList.contains("desc")

        // Settings left null here keep whatever value the helper already stored. The three
        // readonly flags and the whitelist, however, are written on every call, so a payload
        // without those keys resets them to false and an empty set.
        suspend fun attachToPreferences(helper: AdminSettingPreferencesHelper) {
            // The value is widened to Long before multiplying, so the byte count is computed in
            // Long arithmetic rather than Int.
            fileSizeLimit?.let {
                // Megabytes to bytes
                helper.setFileSizeLimit(it.toLong() * CommonUnits.MB_UNIT)
            }
            notifyType?.let {
                helper.setNotifyType(it)
            }
            isAllowEditMessage?.let {
                helper.setAllowEditMessage(it)
            }
            allowEditMessageTimeWithinMin?.let {
                helper.setAllowEditMessageTimeInMinute(it)
            }
            helper.setNicknameReadonly(isNicknameReadonly)
            helper.setEmailReadonly(isEmailReadonly)
            helper.setDescReadonly(isDescReadonly)
            maxGroupMemberCount?.let {
                helper.setMaxGroupMemberCount(it)
            }
            mentionBlockMemberLimit?.let {
                helper.setMentionBlockMemberLimit(it)
            }
            // toSet collapses duplicate channel ids, so a list of 7, 7 and 9 is stored as the set
            // 7 and 9.
            helper.setMentionBlockChannelWhitelist(mentionBlockChannelWhitelist.toSet())
            hidePostUrlPreview?.let {
                helper.setHidePostUrlPreview(it)
            }
            pcUploadOption?.let {
                helper.setUploadChosenOption(it)
            }
            downloadOption?.let {
                helper.setDownloadChosenOption(it)
            }
        }
    }

    private class Deserializer : JsonDeserializer<Data> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): Data {
            // When either json or context is null, both parts become null and Data(null, null) is
            // returned instead of throwing.
            val systemDataVo =
                if (json != null) context?.deserialize<SystemDataVo>(json, SystemDataVo::class.java) else null
            val memberPermissionCommonDataVo =
                if (json != null) {
                    context?.deserialize<AdminMemberPermissionCommonDataVo>(
                        json,
                        AdminMemberPermissionCommonDataVo::class.java
                    )
                } else {
                    null
                }
            return Data(
                systemDataVo,
                memberPermissionCommonDataVo
            )
        }
    }
}
