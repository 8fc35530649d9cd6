/*
 * Gives a vote choice its voter avatars and voter ids, and hasVoters reports whether any ids
 * exist.
 */
package com.zalvono.dschat.ui.state.post.vote

interface IVoteChoiceItem {
    val voteAvatarUiModelList: List<VoteAvatarUiModel>
    val voterIdList: List<Int>
    val hasVoters
        get() = voterIdList.isNotEmpty()
}
