package com.zalvono.dschat.data.local.room.entity.remote

import com.zalvono.dschat.data.local.room.entity.BaseChatEntity
import com.zalvono.dschat.data.model.IRole
import com.zalvono.dschat.data.model.ITeamType

/**
 * Common team fields for the team entities.
 */
abstract class RemoteChatTeamEntity(
    val teamId: Long,
    val isJoined: Boolean = false,
    val description: String = "",
    override val type: String = "",
    val name: String = "",
    override val role: String = "",
    val lastHideAt: Long? = null,
    val avatarVersion: Long? = null,
    val createAt: Long? = null,
    val updateAt: Long? = null,
) : BaseChatEntity(), ITeamType, IRole
