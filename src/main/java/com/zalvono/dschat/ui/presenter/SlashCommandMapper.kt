package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity

/** Keeps the users that define a conference slash command (the ones the input offers). */
class SlashCommandMapper : suspend (List<ChatUserEntity>) -> List<ChatUserEntity> {
    override suspend fun invoke(userList: List<ChatUserEntity>): List<ChatUserEntity> =
        userList.filter { it.isConferenceSlashCommand }
}
