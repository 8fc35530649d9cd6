/*
 * Binds a ChatTeamMemberEntity into an UPDATE of chat_team_member that sets all four columns on
 * the row matched by team_id and user_id.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberEntity

internal class TeamMemberUpdateAdapter : EntityDeleteOrUpdateAdapter<ChatTeamMemberEntity>() {
    protected override fun createQuery(): String =
        "UPDATE `chat_team_member` SET `team_id` = ?,`user_id` = ?,`role` = ?,`membership_kind` = ? WHERE `team_id` = ? AND `user_id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: ChatTeamMemberEntity) {
        statement.bindLong(1, entity.teamId)
        statement.bindLong(2, entity.userId)
        val _tmpRole = entity.info.role
        // A null role or membership_kind clears that column to SQL NULL.
        if (_tmpRole == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpRole)
        }
        val _tmpMembership_kind = entity.info.membershipKind
        if (_tmpMembership_kind == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpMembership_kind)
        }
        // Positions 5 and 6 repeat the entity's own keys, so only role and membership_kind can
        // differ after the update. If no row matches, nothing is written.
        statement.bindLong(5, entity.teamId)
        statement.bindLong(6, entity.userId)
    }
}
