/*
 * Describes where a forwarded post came from, as read from JSON with Gson. Each origin field is
 * stored as a nullable private property under its snake_case key and exposed through a non-null
 * getter that passes it through orZero. The companion holds the names of the private backing
 * properties, not the JSON keys.
 */
package com.zalvono.dschat.data.model

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.ext.orZero

data class PostForward (
    @SerializedName("type")
    val type: String = "",
    @SerializedName("origin_channel_id")
    private val _originChannelId: Int? = null,
    @SerializedName("origin_create_at")
    private val _originCreateAt: Long? = null,
    @SerializedName("origin_post_id")
    private val _originPostId: Long? = null,
    @SerializedName("origin_thread_id")
    private val _originThreadId: Long? = null,
    @SerializedName("origin_user_id")
    private val _originUserId: Int? = null
){
    val originChannelId: Int
        get() = _originChannelId.orZero()

    val originCreateAt: Long
        get() = _originCreateAt.orZero()

    val originPostId: Long
        get() = _originPostId.orZero()

    val originThreadId: Long
        get() = _originThreadId.orZero()

    val originUserId: Int
        get() = _originUserId.orZero()

    companion object {
        // Equals its JSON key because the type property is public and has no prefix; the other
        // names keep the underscore of their backing properties.
        val PARAM_TYPE = "type"
        val PARAM_ORIGIN_CHANNEL_ID = "_originChannelId"
        val PARAM_ORIGIN_CREATE_AT = "_originCreateAt"
        val PARAM_ORIGIN_POST_ID = "_originPostId"
        val PARAM_ORIGIN_THREAD_ID = "_originThreadId"
        val PARAM_ORIGIN_USER_ID = "_originUserId"
    }
}
