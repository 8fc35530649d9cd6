/*
 * Turns each list of user entities into a list of UserPost values holding id, avatar version,
 * username and nickname, keeping list order.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.ui.state.post.UserPost
import kotlinx.coroutines.flow.FlowCollector

internal class UserPostCollector(
    private val collector: FlowCollector<List<UserPost>>
) : FlowCollector<List<ChatUserEntity>> {

    override suspend fun emit(value: List<ChatUserEntity>) {
        val users = value
        // The arguments are positional, so the order userId, avatarVersion, username, nickname
        // must match UserPost's parameters.
        val userPosts = users.map { UserPost(it.userId, it.avatarVersion, it.username, it.nickname) }
        collector.emit(userPosts)
    }

}
