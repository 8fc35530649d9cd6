/*
 * Gson reads forwarded-post JSON into ForwardVo, accepting snake_case or camelCase keys, and
 * toModel converts it to a PostForward. The conversion goes through ReflectiveModelMapper.create,
 * which is handed paramValue as its lookup from constructor parameter name to value. The PARAM_
 * constants on PostForward tie each name to one field here.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.model.PostForward
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

data class ForwardVo(@SerializedName("type")
                     val type: String? = null,
                     @SerializedName(value = "origin_channel_id", alternate = ["originChannelId"])
                     val originChannelId: Int? = null,
                     @SerializedName(value = "origin_create_at", alternate = ["originCreateAt"])
                     val originCreateAt: Long? = null,
                     @SerializedName(value = "origin_post_id", alternate = ["originPostId"])
                     val originPostId: Long? = null,
                     @SerializedName(value = "origin_thread_id", alternate = ["originThreadId"])
                     val originThreadId: Long? = null,
                     @SerializedName(value = "origin_user_id", alternate = ["originUserId"])
                     val originUserId: Int? = null) {
    /**
     * Passes paramValue as the lookup, so the mapper needs no knowledge of ForwardVo. Any
     * IllegalArgumentException declared here comes from the mapper.
     */
    @Throws(IllegalArgumentException::class)
    fun toModel(): PostForward {
        return ReflectiveModelMapper.create(PostForward::class) { parameterName -> paramValue(parameterName) }
    }

    /**
     * Matches the name against the PostForward parameter constants; for example,
     * PostForward.PARAM_ORIGIN_POST_ID returns originPostId.
     */
    private fun paramValue(parameterName: String): Any? {
        return if (parameterName == PostForward.PARAM_TYPE) {
            type
        } else if (parameterName == PostForward.PARAM_ORIGIN_CHANNEL_ID) {
            originChannelId
        } else if (parameterName == PostForward.PARAM_ORIGIN_CREATE_AT) {
            originCreateAt
        } else if (parameterName == PostForward.PARAM_ORIGIN_POST_ID) {
            originPostId
        } else if (parameterName == PostForward.PARAM_ORIGIN_THREAD_ID) {
            originThreadId
        } else if (parameterName == PostForward.PARAM_ORIGIN_USER_ID) {
            originUserId
        } else {
            // A name that matches no constant yields null, the same as a field that is absent in
            // the JSON.
            null
        }
    }
}
