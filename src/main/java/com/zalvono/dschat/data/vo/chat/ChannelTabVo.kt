/*
 * Holds a channel tab read by Gson from snake_case or camelCase keys and turns it into a
 * ChatChannelTabEntity. Creating a new entity and filling an existing one both go through
 * ReflectiveModelMapper, which asks paramValue for each entity parameter by name.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.ChatChannelTabEntity
import com.zalvono.dschat.data.vo.BasicVo
import com.zalvono.dschat.data.vo.ReflectiveModelMapper
import com.zalvono.dschat.data.vo.chat.delegate.IModelAttachable

data class ChannelTabVo(
    @SerializedName(value = "channel_tab_id", alternate = ["channelTabId"])
    val channelTabId: Long? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName(value = "user_id", alternate = ["userId"])
    val userId: Int? = null
) : BasicVo(), IModelAttachable<ChatChannelTabEntity> {

    fun toChatChannelTabEntityModel(): ChatChannelTabEntity =
        ReflectiveModelMapper.create(ChatChannelTabEntity::class, ::paramValue)

    /**
     * Answers the mapper by entity parameter name. userId has no branch, so only id, name and type
     * are supplied, and every other name yields null.
     */
    private fun paramValue(parameterName: String): Any? {
        return when (parameterName) {
            ChatChannelTabEntity.PARAM_CHANNEL_TAB_ID -> this.channelTabId
            ChatChannelTabEntity.PARAM_NAME -> this.name
            ChatChannelTabEntity.PARAM_TYPE -> this.type
            else -> null
        }
    }

    /**
     * Uses the same lookup as creation, but copies onto the given model instead of building a new
     * one.
     */
    override fun attachToModel(model: ChatChannelTabEntity): ChatChannelTabEntity =
        ReflectiveModelMapper.copy(model, ::paramValue)

}
