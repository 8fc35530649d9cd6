/*
 * Wraps avatar UI models as items, and newListInstance keeps only the first three, so five models
 * give three items.
 */
package com.zalvono.dschat.ui.state.post.vote

data class VoteAvatarItem(
    val model: VoteAvatarUiModel
) {
    companion object {
        private const val MAX_VOTER_AVATARS = 3

        fun newListInstance(voteAvatarUiModelList: List<VoteAvatarUiModel>) =
            voteAvatarUiModelList.take(MAX_VOTER_AVATARS).map { VoteAvatarItem(it) }
    }
}
