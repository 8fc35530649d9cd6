/*
 * Lets Gson parse the whole JSON object as the common permission flags through a custom
 * deserializer, and forwards preference writes to those flags.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper
import com.zalvono.dschat.data.vo.BasicVo
import java.lang.reflect.Type

@JsonAdapter(AdminSettingSystemMemberPermissionVo.Deserializer::class)
data class AdminSettingSystemMemberPermissionVo(
        val memberPermissionCommonDataVo: AdminMemberPermissionCommonDataVo? = null
): BasicVo() {
    /**
     * Writes nothing when no flags were parsed.
     */
    suspend fun attachToPreferences(helper: AdminSettingPreferencesHelper, option: String) {
        memberPermissionCommonDataVo?.attachToPreferences(helper, option)
    }

    private class Deserializer : JsonDeserializer<AdminSettingSystemMemberPermissionVo> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AdminSettingSystemMemberPermissionVo {
            // The entire incoming element is handed to the context rather than a nested field, so
            // the flags sit at the top level of the JSON; a missing element or context leaves the
            // wrapper with null data.
            return AdminSettingSystemMemberPermissionVo(
                    json?.let { context?.deserialize<AdminMemberPermissionCommonDataVo>(it, AdminMemberPermissionCommonDataVo::class.java) }
            )
        }
    }
}
