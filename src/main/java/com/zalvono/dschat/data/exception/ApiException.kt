/*
 * Turns a failed web API response (API name, numeric code, optional JSON error details and
 * optional detail text) into an unchecked exception. The exception message reads "WebAPI error
 * code: <code>, " followed by the detail text, or by the JSON errors when there is no detail text.
 * The resId property maps the code to a user-facing string resource by checking lookup tables held
 * in the companion. The companion also defines the code constants and the noSuchApi factory. The
 * same number can mean different things in different code families, so the result depends on the
 * API name as well as the code.
 */
package com.zalvono.dschat.data.exception

import com.google.gson.JsonElement
import com.zalvono.dschat.R

/**
 * Exception for API error
 */
data class ApiException(
        val apiName: String,
        @JvmField val error: Int,
        val errors: JsonElement? = null,
        val detailMessage: String? = null
) : RuntimeException("WebAPI error code: $error, ${detailMessage ?: errors}") {

    /**
     * Tables are tried in a fixed order: generic web API codes first, then auth codes (only when
     * apiName is "SYNO.API.Auth"), then meeting codes, then chat codes, and the first hit wins.
     * For example, code 401 from "SYNO.API.Auth" gives error_no_privilege, while 401 from any
     * other API gives error_user_not_in_chat_or_channel. The result is null when no table holds
     * the code, for example 100 or 424.
     */
    val resId: Int?
        get() = WEBAPI_API_MAP[error] ?:
                (if (apiName == "SYNO.API.Auth") AUTH_API_MAP[error] else null) ?:
                MEET_API_MAP[error] ?:CHAT_API_MAP[error]

    companion object {
        /**
         * Checked before every other table and for every API name, so codes 101 to 160 listed here
         * can never be taken over by a family-specific table.
         */
        private val WEBAPI_API_MAP = mapOf(
            WEBAPI_ERR_BAD_REQUEST to R.string.error_connect_fail,
            WEBAPI_ERR_NO_SUCH_API to R.string.error_no_privilege,
            WEBAPI_ERR_NO_PERMISSION to R.string.error_no_privilege,
            WEBAPI_ERR_SESSION_TIMEOUT to R.string.error_network_not_available,
            WEBAPI_ERR_NO_REQUIRED_PARAM to R.string.error_invalid,
            WEBAPI_ERR_NOT_ALLOW_UPLOAD to R.string.error_invalid,
            WEBAPI_ERR_SID_NOT_FOUND to R.string.error_no_privilege,
            WEBAPI_ERR_NO_APP_PRIVILEGE to R.string.error_no_privilege
        )
        /**
         * Auth and LDAP codes (400 to 411) reuse the numbers of chat codes, which is why resId
         * consults this table only for the auth API. Without that check, 405 from a chat call
         * would show error_auth_port_invalid instead of error_hashtag_duplicated.
         */
        private val AUTH_API_MAP = mapOf(
            WEBAPI_AUTH_ERR_INVALID to R.string.error_login_account,
            WEBAPI_AUTH_ERR_DISABLED to R.string.error_no_privilege,
            WEBAPI_AUTH_ERR_PRIVILEGE to R.string.error_no_privilege,
            WEBAPI_AUTH_ERR_PORTAL_PORT_INVALID to R.string.error_auth_port_invalid,
            WEBAPI_AUTH_ERR_MAX_TRIES to R.string.error_max_tries,
            WEBAPI_LDAP_ERR_PWD_EXPIRED_CANT_CHANGE to R.string.error_pwd_expired,
            WEBAPI_LDAP_ERR_PWD_EXPIRED to R.string.error_pwd_expired,
            WEBAPI_LDAP_ERR_PWD_MUST_CHANGE to R.string.error_pwd_must_change,
            WEBAPI_LDAP_ERR_ACCOUNT_LOCKED to R.string.error_account_locked
        )
        /**
         * Reached only when the earlier tables miss. Several chat constants below (for example
         * 400, 407, 408, 413 and 470 to 490) have no entry, so their resId is null.
         */
        private val CHAT_API_MAP = mapOf(
            CHAT_ERR_NOT_IN_CHANNEL_OR_CHAT to R.string.error_user_not_in_chat_or_channel,
            CHAT_ERR_POST_NOT_FOUND to R.string.error_post_not_found,
            CHAT_ERR_CHANNEL_NOT_FOUND to R.string.channel_not_exist,
            CHAT_ERR_NO_PERMISSION to R.string.error_no_edit_post_permission,
            CHAT_ERR_DUPLICATED_TAG to R.string.error_hashtag_duplicated,
            CHAT_ERR_INVALID_AVATAR to R.string.error_profile_avatar_read,
            CHAT_ERR_SEND_TOO_FREQUENTLY to R.string.error_post_create_too_fast,
            CHAT_ERR_DUPLICATED_CHANNEL_NAME to R.string.error_channel_name_duplicated,
            CHAT_ERR_CHANNEL_KEY_NOT_EXIST to R.string.error_channel_key_not_exist,
            CHAT_ERR_NOT_ALLOW_ENCRYPTION to R.string.error_not_allow_encrypt,
            CHAT_ERR_CHANNEL_ENCRYPTED to R.string.error_channel_encrypted,
            CHAT_ERR_USER_INVALID to R.string.error_login_username_invalid,
            CHAT_ERR_ACCOUNT_TYPE_INVALID to R.string.error_login_account_type_invalid,
            CHAT_ERR_NOT_ALLOW_HTTP to R.string.error_not_allow_http,
            CHAT_ERR_NOT_ALLOW_GUEST_LOGIN to R.string.login_guest_is_disabled,
            CHAT_ERR_SERVER_DB_MIGRATE to R.string.error_server_db_migrating
        )
        /**
         * Checked before the chat table; its single code, 3023, does not collide with any chat
         * code listed here.
         */
        private val MEET_API_MAP = mapOf(
            MEET_ERR_MEETING_CLOSED to R.string.error_meeting_room_is_closed
        )

        const val WEBAPI_ERR_UNKNOWN = 100
        const val WEBAPI_ERR_BAD_REQUEST = 101
        const val WEBAPI_ERR_NO_SUCH_API = 102
        const val WEBAPI_ERR_NO_SUCH_METHOD = 103
        const val WEBAPI_ERR_NOT_SUPPORTED_VERSION = 104
        const val WEBAPI_ERR_NO_PERMISSION = 105
        const val WEBAPI_ERR_SESSION_TIMEOUT = 106
        const val WEBAPI_ERR_SESSION_INTERRUPT = 107
        const val WEBAPI_ERR_HANDLE_UPLOAD = 108
        const val WEBAPI_ERR_PROCESS_RELAY = 109
        const val WEBAPI_ERR_PROCESS_ENTRY = 110
        const val WEBAPI_ERR_PROCESS_LIB = 111
        const val WEBAPI_ERR_COMPOUND_STOP = 112
        const val WEBAPI_ERR_COMPOUND_REJECT = 113
        const val WEBAPI_ERR_NO_REQUIRED_PARAM = 114
        const val WEBAPI_ERR_NOT_ALLOW_UPLOAD = 115
        const val WEBAPI_ERR_NOT_ALLOW_DEMO = 116
        const val WEBAPI_ERR_INTERNAL_ERROR = 117
        const val WEBAPI_ERR_PROCESS_NAME_ERROR = 118
        const val WEBAPI_ERR_SID_NOT_FOUND = 119
        const val WEBAPI_ERR_REQUEST_PARAMETER_INVALID = 120
        const val WEBAPI_ERR_NO_MATCH_LIB_ENTRY = 121
        const val WEBAPI_ERR_NO_APP_PRIVILEGE = 160
        /**
         * The auth range shares numbers with the chat codes starting at CHAT_ERR_NO_SUCH_USER, so
         * a code alone does not identify its meaning without apiName.
         */
        const val WEBAPI_AUTH_ERR_INVALID = 400
        const val WEBAPI_AUTH_ERR_DISABLED = 401
        const val WEBAPI_AUTH_ERR_PRIVILEGE = 402
        const val WEBAPI_AUTH_ERR_PORTAL_PORT_INVALID = 405
        const val WEBAPI_AUTH_ERR_MAX_TRIES = 407
        const val WEBAPI_AUTH_ERR_OTP_REQUIRE = 403
        const val WEBAPI_AUTH_ERR_OTP_INVALID = 404
        const val WEBAPI_AUTH_ERR_OTP_ENFORCED = 406
        const val WEBAPI_LDAP_ERR_PWD_EXPIRED_CANT_CHANGE = 408
        const val WEBAPI_LDAP_ERR_PWD_EXPIRED = 409
        const val WEBAPI_LDAP_ERR_PWD_MUST_CHANGE = 410
        const val WEBAPI_LDAP_ERR_ACCOUNT_LOCKED = 411
        const val VO_EMPTY_VO = 1000
        /**
         * Chat codes are not in numeric order and partly overlap the auth constants above, for
         * example 400, 401 and 405.
         */
        const val CHAT_ERR_NO_SUCH_USER = 400
        const val CHAT_ERR_NOT_IN_CHANNEL_OR_CHAT = 401
        const val CHAT_ERR_POST_NOT_FOUND = 402
        const val CHAT_ERR_CHANNEL_NOT_FOUND = 403
        const val CHAT_ERR_NO_PERMISSION = 404
        const val CHAT_ERR_DUPLICATED_TAG = 405
        const val CHAT_ERR_INVALID_AVATAR = 406
        const val CHAT_ERR_INVALID_RECORD = 407
        const val CHAT_ERR_KEY_PAIR_NOT_EXIST = 408
        const val CHAT_ERR_EDIT_EXCEED_ALLOWABLE_TIME = 415
        const val CHAT_ERR_SEND_TOO_FREQUENTLY = 411
        const val CHAT_ERR_DUPLICATED_CHANNEL_NAME = 420
        const val CHAT_ERR_CHANNEL_KEY_NOT_EXIST = 421
        const val CHAT_ERR_NOT_ALLOW_ENCRYPTION = 422
        const val CHAT_ERR_CHANNEL_ENCRYPTED = 423
        const val CHAT_ERR_USER_INVALID = 501
        const val CHAT_ERR_ACCOUNT_TYPE_INVALID = 502
        const val CHAT_ERR_NOT_ALLOW_HTTP = 503
        const val CHAT_ERR_NOT_ALLOW_GUEST_LOGIN = 504
        const val CHAT_ERR_NO_LICENSE = 1112
        const val CHAT_ERR_GROUP_MEMBER_EXCEED_LIMIT = 424
        const val CHAT_ERR_SERVER_DB_MIGRATE = 414
        const val CHAT_ERR_CHANNEL_GLOBAL_HIDE = 413
        const val CHAT_ERR_CREATE_POST_WITH_INVALID_FILE = 470
        const val CHAT_ERR_FORWARD_SOURCE_NO_PERMISSION = 471
        const val CHAT_ERR_FORWARD_TARGETS_NO_SEND_PERMISSION = 472
        const val CHAT_ERR_GROUP_ONLY_CANNOT_DISJOIN = 490
        const val MEET_ERR_MEETING_CLOSED = 3023

        /**
         * Uses code 102, so resId resolves to error_no_privilege, and the message becomes "WebAPI
         * error code: 102, no api: <apiName>".
         */
        fun noSuchApi(apiName: String) = ApiException(apiName, WEBAPI_ERR_NO_SUCH_API, null, "no api: $apiName")
    }
}
