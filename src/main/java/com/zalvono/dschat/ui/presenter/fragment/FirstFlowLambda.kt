package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.ui.state.post.UserPost

internal class FirstFlowLambda : suspend (Pair<ChatPostEntity, List<ChatPostEntity>>, ChatChannelEntity, List<UserPost>) -> Triple<ChatPostEntity, List<ChatPostEntity>, ChatChannelEntity> {
    override suspend fun invoke(
        p1: Pair<ChatPostEntity, List<ChatPostEntity>>,
        p2: ChatChannelEntity,
        p3: List<UserPost>
    ): Triple<ChatPostEntity, List<ChatPostEntity>, ChatChannelEntity> {
        // p3 is ignored. Only the thread post, its comments and the channel make up
        // PrepareCommentInfoListLambda's first argument.
        return Triple(p1.first, p1.second, p2)
    }
}
