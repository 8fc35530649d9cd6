/*
 * Binds a ChatTeamMemberGroupEntity into an UPDATE of chat_team_member_group that finds its row by
 * team_id and group_id.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberGroupEntity

internal class TeamMemberGroupUpdateAdapter : EntityDeleteOrUpdateAdapter<ChatTeamMemberGroupEntity>() {
    protected override fun createQuery(): String =
        "UPDATE `chat_team_member_group` SET `team_id` = ?,`group_id` = ?,`role` = ? WHERE `team_id` = ? AND `group_id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: ChatTeamMemberGroupEntity) {
        statement.bindLong(1, entity.teamId)
        statement.bindLong(2, entity.groupId)
        val _tmpRole = entity.info.role
        if (_tmpRole == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpRole)
        }
        // The WHERE keys come from the same entity as the SET values, so the key columns are
        // rewritten unchanged and only role can change. An entity with no matching row updates
        // nothing.
        statement.bindLong(4, entity.teamId)
        statement.bindLong(5, entity.groupId)
    }
}
