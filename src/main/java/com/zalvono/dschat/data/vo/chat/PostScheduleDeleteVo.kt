/*
 * Reads one flat JSON object into two typed parts: the schedule fields of Data and a
 * ChannelCommonDataVo. The class-level adapter makes Gson use the private Deserializer, which
 * passes the same element to the context once for each target type, so neither part sits under its
 * own key.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo
import java.lang.reflect.Type

@JsonAdapter(PostScheduleDeleteVo.Deserializer::class)
data class PostScheduleDeleteVo(
    val data: Data? = null,
    val channelCommonDataVo: ChannelCommonDataVo? = null
) : BasicVo() {
    /**
     * Both ids come from the top level of the response, because no "data" key wraps them here.
     */
    data class Data(
        @SerializedName(value = "cronjob_id", alternate = ["cronjobId"]) val cronjobId: Int? = null,
        @SerializedName(value = "user_id", alternate = ["userId"]) val userId: Int? = null
    )

    // Both parts are read from the same JSON object
    private class Deserializer : JsonDeserializer<PostScheduleDeleteVo> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): PostScheduleDeleteVo {
            // A null element or context gives null for both parts instead of throwing.
            val data = json?.let { context?.deserialize<Data>(it, Data::class.java) }
            val channelCommonDataVo = json?.let {
                context?.deserialize<ChannelCommonDataVo>(
                    it,
                    ChannelCommonDataVo::class.java
                )
            }
            return PostScheduleDeleteVo(data, channelCommonDataVo)
        }
    }
}
