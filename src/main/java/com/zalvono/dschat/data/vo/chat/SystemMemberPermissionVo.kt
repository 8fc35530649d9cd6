/*
 * Reads a member-permission message by parsing one JSON object twice, once for the target user id
 * and once as AdminMemberPermissionCommonDataVo. attachToPreferences then applies those admin
 * settings only when that user id equals the signed-in user's id.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.vo.BasicVo
import java.lang.reflect.Type

/**
 * Makes Gson build this type through Deserializer instead of mapping its fields directly.
 */
@JsonAdapter(value = SystemMemberPermissionVo.Deserializer::class)
data class SystemMemberPermissionVo(
    val data: Data? = null,
    val memberPermissionCommonDataVo: AdminMemberPermissionCommonDataVo? = null
) : BasicVo() {
    data class Data(
        @SerializedName(value = "user_id", alternate = ["userId"])
        val userId: Long? = null
    )

    suspend fun attachToPreferences(
        preferencesHelper: PreferencesHelper,
        adminSettingPreferencesHelper: AdminSettingPreferencesHelper,
        option: String
    ) {
        val data = this.data ?: return
        val myUserId = preferencesHelper.myUserId
        val userId = data.userId
        /**
         * A null userId skips the update; myUserId is converted with toLong(), so user id 7 and
         * myUserId 7 apply the settings.
         */
        if (userId != null && myUserId.toLong() == userId) {
            memberPermissionCommonDataVo?.attachToPreferences(adminSettingPreferencesHelper, option)
        }
    }

    private class Deserializer : JsonDeserializer<SystemMemberPermissionVo> {

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): SystemMemberPermissionVo {
            // Both fields are read from the same json element, and a null context or json leaves
            // them null.
            val data: Data? =
                if (context != null && json != null) context.deserialize(
                    json,
                    Data::class.java
                ) else null
            val memberPermissionCommonDataVo: AdminMemberPermissionCommonDataVo? = if (context != null && json != null)
                context.deserialize(
                json,
                AdminMemberPermissionCommonDataVo::class.java
            ) else null
            return SystemMemberPermissionVo(data, memberPermissionCommonDataVo)
        }
    }
}
