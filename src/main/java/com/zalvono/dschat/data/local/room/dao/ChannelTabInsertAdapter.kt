/*
 * Gives Room the plain INSERT for a chat_channel_tab row and binds an entity's id, name and type
 * to its three placeholders.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.zalvono.dschat.data.local.room.entity.ChatChannelTabEntity

class ChannelTabInsertAdapter: EntityInsertAdapter<ChatChannelTabEntity>() {
    override fun createQuery(): String {
        return "INSERT INTO `chat_channel_tab` (`channel_tab_id`,`name`,`type`) VALUES (?,?,?)"
    }

    override fun bind(statement: SQLiteStatement, entity: ChatChannelTabEntity) {
        // Placeholder indexes start at 1 and follow the column order in createQuery.
        statement.bindLong(1, entity.channelTabId)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.type)
    }
}
