/*
 * Builds one row per vote choice, in the order of vote.choiceList. Each row gets the vote-wide max
 * vote count and anonymity setting, plus its own count, voter ids, a flag for whether the current
 * user picked it, and the avatar list for its id from the map passed in.
 */
package com.zalvono.dschat.ui.state.post.vote

import com.zalvono.dschat.data.model.Vote

data class VoteChoiceItem(
    val choiceId: String,
    val text: String,
    val count: Int,
    val maxVoteCount: Int,
    val isSelfVote: Boolean,
    val isAnonymous: Boolean,
    override val voterIdList: List<Int>,
    override val voteAvatarUiModelList: List<VoteAvatarUiModel>,
) : IVoteChoiceItem {
    companion object {

        fun newListInstance(
            vote: Vote,
            myUserId: Int,
            voteAvatarUiModelListMap: Map<String, List<VoteAvatarUiModel>>
        ) = run {
            val maxVoteCount = if (vote.choiceList.isEmpty()) {
                0
            } else {
                vote.maxVoteCount
            }
            val isAnonymous = vote.options.isAnonymous
            vote.choiceList.map { choice ->
                VoteChoiceItem(
                    choiceId = choice.id,
                    text = choice.text,
                    count = choice.count,
                    maxVoteCount = maxVoteCount,
                    isSelfVote = choice.isSelfVote(myUserId),
                    isAnonymous = isAnonymous,
                    voterIdList = choice.voterIdList,
                    voteAvatarUiModelList = voteAvatarUiModelListMap[choice.id] ?: emptyList()
                )
            }
        }
    }
}
