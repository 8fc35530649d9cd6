/*
 * Binds a ChatTeamMemberEntity into a plain INSERT on chat_team_member, with positions 1 to 4 in
 * the order team_id, user_id, role, membership_kind.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.zalvono.dschat.data.local.room.entity.ChatTeamMemberEntity

internal class TeamMemberInsertAdapter : EntityInsertAdapter<ChatTeamMemberEntity>() {
    protected override fun createQuery()
        = "INSERT INTO `chat_team_member` (`team_id`,`user_id`,`role`,`membership_kind`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ChatTeamMemberEntity) {
        statement.bindLong(1, entity.teamId)
        statement.bindLong(2, entity.userId)
        val _tmpRole = entity.info.role
        // role and membership_kind are both nullable, and each null is bound as SQL NULL instead
        // of text.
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
    }
}
