/*
 * Binds a ChatTeamMemberGroupEntity into a plain INSERT on chat_team_member_group, with positions
 * 1 to 3 in the order team_id, group_id, role.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberGroupEntity

internal class TeamMemberGroupInsertAdapter : EntityInsertAdapter<ChatTeamMemberGroupEntity>() {
    protected override fun createQuery()
        = "INSERT INTO `chat_team_member_group` (`team_id`,`group_id`,`role`) VALUES (?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ChatTeamMemberGroupEntity) {
        statement.bindLong(1, entity.teamId)
        statement.bindLong(2, entity.groupId)
        val _tmpRole = entity.info.role
        // A null role is stored as SQL NULL rather than as text.
        if (_tmpRole == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpRole)
        }
    }
}
