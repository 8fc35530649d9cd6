package com.zalvono.dschat.data.local.room.entity.remote

import com.zalvono.dschat.data.local.room.entity.BaseChatEntity
import com.zalvono.dschat.data.model.IRole
import com.zalvono.dschat.data.model.ITeamType

/**
 * Common team fields for the team entities.
 */
abstract class RemoteChatTeamEntity(
    open val teamId: Long,
    open val isJoined: Boolean = false,
    open val description: String = "",
    override val type: String = "",
    open val name: String = "",
    override val role: String = "",
    open val lastHideAt: Long? = null,
    open val avatarVersion: Long? = null,
    open val createAt: Long? = null,
    open val updateAt: Long? = null,
) : BaseChatEntity(), ITeamType, IRole
