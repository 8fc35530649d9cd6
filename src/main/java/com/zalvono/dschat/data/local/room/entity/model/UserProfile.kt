/*
 * Gson fills the private nullable fields from a user's profile JSON, each under its annotated key.
 * The public getters give callers non-null values, using an empty string or false where a key is
 * absent. displayName stays nullable and outside that scheme.
 */
package com.zalvono.dschat.data.local.room.entity.model

import com.google.gson.annotations.SerializedName

data class UserProfile(
    @SerializedName("email")
    private val _email: String? = null,
    @SerializedName("description")
    private val _description: String? = null,
    @SerializedName("is_always_offline")
    private val _isAlwaysOffline: Boolean? = null,
    @SerializedName("timezone")
    private val _timezone: String? = null,
    @SerializedName("timezoneUTC")
    private val _timezoneUtc: String? = null,
    /** Local label of the pseudo-users @all and @here; the server sends none. */
    val displayName: String? = null
) {
    val email get() = _email ?: ""
    val description get() = _description ?: ""
    val isAlwaysOffline get() = _isAlwaysOffline ?: false
    val timezone get() = _timezone ?: ""
    val timezoneUtc get() = _timezoneUtc ?: ""


    companion object {

        /**
         * simpleName has a nullable type, so the elvis keeps TAG a non-null String; for this class
         * it reads "UserProfile".
         */
        val TAG = UserProfile::class.simpleName ?: ""
        val PARAM_EMAIL = UserProfile::_email.name
        val PARAM_DESCRIPTION = UserProfile::_description.name
        val PARAM_IS_ALWAYS_OFFLINE = UserProfile::_isAlwaysOffline.name
        val PARAM_TIMEZONE = UserProfile::_timezone.name
        /**
         * Gives "_timezoneUtc", while the JSON key is "timezoneUTC".
         */
        val PARAM_TIMEZONE_UTC = UserProfile::_timezoneUtc.name
    }


}
