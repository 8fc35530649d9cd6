package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.ui.state.post.UserPost

internal class FirstFlowLambda : suspend (Pair<ChatPostEntity, List<ChatPostEntity>>, ChatChannelEntity, List<UserPost>) -> Triple<ChatPostEntity, List<ChatPostEntity>, ChatChannelEntity> {
    override suspend fun invoke(
        threadWithComments: Pair<ChatPostEntity, List<ChatPostEntity>>,
        channel: ChatChannelEntity,
        userPostList: List<UserPost>
    ): Triple<ChatPostEntity, List<ChatPostEntity>, ChatChannelEntity> {
        // userPostList is ignored. Only the thread post, its comments and the channel make up
        // PrepareCommentInfoListLambda's first argument.
        return Triple(threadWithComments.first, threadWithComments.second, channel)
    }
}
