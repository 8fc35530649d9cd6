/*
 * Gives Room the UPDATE for a chat_channel_tab row, which sets all three columns on the row whose
 * channel_tab_id matches the entity.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.zalvono.dschat.data.local.room.entity.ChatChannelTabEntity

class ChannelTabUpdateAdapter: EntityDeleteOrUpdateAdapter<ChatChannelTabEntity>() {
    override fun createQuery(): String {
        return "UPDATE `chat_channel_tab` SET `channel_tab_id` = ?,`name` = ?,`type` = ? WHERE `channel_tab_id` = ?"
    }

    override fun bind(statement: SQLiteStatement, entity: ChatChannelTabEntity) {
        statement.bindLong(1, entity.channelTabId)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.type)
        // The fourth placeholder is the WHERE key, bound to the same id, so the matched row keeps
        // its id and only name and type change.
        statement.bindLong(4, entity.channelTabId)
    }
}
