/*
 * Holds a user profile decoded by Gson and turns it into a UserProfile. toUserModel hands
 * ReflectiveModelMapper a lambda that routes each requested parameter name through paramValue,
 * which answers from this object's fields.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.model.UserProfile
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

data class ProfileVo(
        @SerializedName("email")
        val email: String? = null,
        @SerializedName("description")
        val description: String? = null,
        @SerializedName(value = "is_always_offline", alternate = ["isAlwaysOffline"])
        val isAlwaysOffline: Boolean = false,
        @SerializedName(value = "key_pair", alternate = ["keyPair"])
        val keyPair: KeyPairVo? = null,
        @SerializedName("preference")
        val preference: UserPreferenceVo? = null,
        @SerializedName("timezone")
        val timezone: String? = null,
        @SerializedName(value = "timezoneUTC", alternate = ["timezoneUtc"])
        val timezoneUtc: String? = null

) {
        /**
         * The declared IllegalArgumentException comes from the ReflectiveModelMapper call below.
         */
        @Throws(IllegalArgumentException::class)
        fun toUserModel(): UserProfile {
                return ReflectiveModelMapper.create(UserProfile::class) { paramValue(it) }
        }

        /**
         * Only the five UserProfile parameter constants listed here get values. Any other name
         * yields null, so keyPair and preference are not passed through this lookup.
         */
        private fun paramValue(parameterName: String): Any? =
                when (parameterName) {
                        UserProfile.PARAM_EMAIL -> email
                        UserProfile.PARAM_DESCRIPTION -> description
                        UserProfile.PARAM_IS_ALWAYS_OFFLINE -> isAlwaysOffline
                        UserProfile.PARAM_TIMEZONE -> timezone
                        UserProfile.PARAM_TIMEZONE_UTC -> timezoneUtc
                        else -> null
                }
}
