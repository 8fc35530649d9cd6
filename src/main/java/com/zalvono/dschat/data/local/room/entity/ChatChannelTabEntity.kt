/*
 * Holds one channel tab as a Room row keyed by channelTabId, with a display name and a type string
 * that also satisfies IChannelTabType. The companion groups fixed tab ids with names taken from
 * the properties.
 */
package com.zalvono.dschat.data.local.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zalvono.dschat.data.model.IChannelTabType

@Entity(tableName = ChatChannelTabEntity.TABLE_NAME)
data class ChatChannelTabEntity(
    @PrimaryKey val channelTabId: Long,
    val name: String = "",
    override val type: String = ""
) : BaseChatEntity(), IChannelTabType {
    companion object {
        /**
         * Built-in tabs use these negative ids, so a stored tab with the same id would clash on
         * the primary key.
         */
        const val ID_ALL: Long = -1
        const val ID_ONE_ON_ONE: Long = -2
        const val ID_GROUP: Long = -3
        const val ID_BOT: Long = -4

        const val TABLE_NAME = "chat_channel_tab"
        val TAG = ChatChannelTabEntity::class.simpleName ?: ""
        /**
         * Each name is read from its property reference, so it follows property renames and
         * matches the column names Room derives from those properties.
         */
        val PARAM_CHANNEL_TAB_ID = ChatChannelTabEntity::channelTabId.name
        val PARAM_NAME = ChatChannelTabEntity::name.name
        val PARAM_TYPE = ChatChannelTabEntity::type.name
    }
}
