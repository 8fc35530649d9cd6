/*
 * Carries a user's tab order and hidden tabs from JSON and turns them into a ChatUserTabEntity,
 * either new or copied from a given one. Both paths hand the same name lookup to
 * ReflectiveModelMapper.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.ChatUserTabEntity
import com.zalvono.dschat.data.vo.BasicVo
import com.zalvono.dschat.data.vo.ReflectiveModelMapper
import com.zalvono.dschat.data.vo.chat.delegate.IModelAttachable

data class UserTabVo(
        @field:SerializedName("type") val type: String? = null,
        @field:SerializedName(value = "tab_order", alternate = ["tabOrder"]) val tabOrderList: List<Long> = emptyList(),
        @field:SerializedName(value = "user_id", alternate = ["userId"]) val userId: Int? = null,
        @field:SerializedName(value = "hidden_tabs", alternate = ["hiddenTabs"]) val hiddenTabList: List<Long> = emptyList()
) : BasicVo(), IModelAttachable<ChatUserTabEntity> {
    /**
     * Copies the given entity, taking each value from paramValue by parameter name.
     */
    @Throws(IllegalArgumentException::class)
    override fun attachToModel(model: ChatUserTabEntity): ChatUserTabEntity {
        return ReflectiveModelMapper.copy(model) { paramValue(it) }
    }

    @Throws(IllegalArgumentException::class)
    fun toChatUserTabEntityModel(): ChatUserTabEntity {
        return ReflectiveModelMapper.create(ChatUserTabEntity::class) { paramValue(it) }
    }

    /**
     * Returns this object's value for a ChatUserTabEntity parameter name; only type, tab order and
     * hidden tabs are mapped, and every other name yields null.
     */
    private fun paramValue(parameterName: String): Any? {
        return when (parameterName) {
            ChatUserTabEntity.PARAM_TYPE -> type
            ChatUserTabEntity.PARAM_TAB_ORDER_LIST -> tabOrderList
            ChatUserTabEntity.PARAM_HIDDEN_TAB_LIST -> hiddenTabList
            else -> null
        }
    }
}
