/*
 * Local team record that extends the remote team entity with the same base fields and adds a
 * TeamPermission. Each update method returns a new copy instead of changing this instance. The
 * companion supplies the table and column names, plus factory methods that build a team with every
 * other field at its default.
 */
package com.zalvono.dschat.data.local.room.entity

import com.zalvono.dschat.data.local.room.entity.model.TeamPermission
import com.zalvono.dschat.data.local.room.entity.remote.RemoteChatTeamEntity

data class ChatTeamEntity(
    override val teamId: Long,
    override val isJoined: Boolean = false,
    override val description: String = "",
    override val type: String = "",
    override val name: String = "",
    override val role: String = "",
    override val lastHideAt: Long? = null,
    override val avatarVersion: Long? = null,
    override val createAt: Long? = null,
    override val updateAt: Long? = null,
    val permission: TeamPermission = TeamPermission()
) : RemoteChatTeamEntity(
    teamId,
    isJoined,
    description,
    type,
    name,
    role,
    lastHideAt,
    avatarVersion,
    createAt,
    updateAt
) {
    companion object {
        const val TABLE_NAME = "chat_team"
        val TAG = ChatTeamEntity::class.simpleName
        /**
         * Sentinel id given to the team built by the no-argument createTeam.
         */
        const val ID_EMPTY_TEAM = -100L

        const val COLUMN_DESCRIPTION = "description"
        const val COLUMN_AVATAR_VERSION = "avatar_version"
        const val COLUMN_ROLE = "role"
        const val COLUMN_LAST_HIDE_AT = "last_hide_at"
        const val COLUMN_CREATE_AT = "create_at"
        const val COLUMN_UPDATE_AT = "update_at"

        const val COLUMN_ALLOW_CREATE_CHANNEL = "allow_create_channel"
        const val COLUMN_ALLOW_ADD_MEMBER = "allow_add_member"
        const val COLUMN_ALLOW_LEAVE_TEAM = "allow_leave_team"
        const val COLUMN_ALLOW_LEAVE_CHANNEL = "allow_leave_channel"
        const val COLUMN_ARCHIVE_CHANNEL_OPTION = "archive_channel_option"
        const val COLUMN_DELETE_CHANNEL_OPTION = "delete_channel_option"

        @JvmStatic
        fun createTeam() = createTeam(ID_EMPTY_TEAM)

        @JvmStatic
        fun createTeam(teamId: Long) = ChatTeamEntity(teamId)
    }

    /**
     * Hidden only when lastHideAt is set and positive, so null, 0 or -5 give false and 1700 gives
     * true.
     */
    fun isHidden() = lastHideAt != null && lastHideAt > 0

    fun updateRole(role: String) = copy(role = role)

    /**
     * Uses data-class equality, so an equal permission returns this same instance and only a
     * differing one builds a copy.
     */
    fun updatePermission(permission: TeamPermission) = if (permission == this.permission) {
        this
    } else {
        copy(
            permission = permission
        )
    }

    fun updateLastHideAt(lastHideAt: Long) = copy(lastHideAt = lastHideAt)

    fun updateIsJoined(isJoined: Boolean) = copy(isJoined = isJoined)
}
