/*
 * Mirrors each collected post into VoteViewModel state, derives the user's own selected choice
 * ids, fetches avatar lists, then emits PostRetrieved.
 */
package com.zalvono.dschat.ui.viewmodel

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import kotlinx.coroutines.flow.FlowCollector

private class PostCollector(private val viewModel: VoteViewModel) : FlowCollector<ChatPostEntity> {
    override suspend fun emit(entity: ChatPostEntity) {
        viewModel._currentPost = entity
        // A post with no vote or choice list gives an empty selection set.
        viewModel._selectedChoiceIdSet = entity.vote?.choiceList?.filter {
            it.isSelfVote(viewModel.myUserId)
        }?.map { it.id }?.toSet() ?: emptySet()

        val voteAvatarListMap = viewModel._voteRepository.getOrBuildVoteAvatarUiModelListMap(
            viewModel.postId,
            entity.vote?.choiceList ?: emptyList(),
        )
        viewModel._eventFlow.tryEmit(VoteViewModel.Event.PostRetrieved(entity, voteAvatarListMap))
    }
}
