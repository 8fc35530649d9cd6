/*
 * Builds the rows shown for a vote's results. newListInstance sorts the choices by count, highest
 * first, and hands that same sorted list to buildRankingList, so ranks match rows by index. Each
 * row also carries the largest count in the vote, its voter ids, its avatar list looked up by
 * choice id, and the vote's anonymity flag.
 */
package com.zalvono.dschat.ui.state.post.vote

import com.zalvono.dschat.data.model.Vote
import com.zalvono.dschat.data.model.VoteChoice

data class VoteResultItem(
    val choiceId: String,
    val ranking: Int,
    val text: String,
    val count: Int,
    val maxVoteCount: Int,
    override val voterIdList: List<Int>,
    override val voteAvatarUiModelList: List<VoteAvatarUiModel>,
    val isAnonymous: Boolean,
) : IVoteChoiceItem {
    /**
     * Takes the default rule from IVoteChoiceItem instead of storing its own value.
     */
    override val hasVoters: Boolean
        get() = super<IVoteChoiceItem>.hasVoters

    companion object {
        fun newListInstance(
            vote: Vote,
            voteAvatarUiModelListMap: Map<String, List<VoteAvatarUiModel>>,
        ): List<VoteResultItem> {
            // sortedByDescending is stable, so choices with equal counts keep their original
            // relative order.
            val sortedChoiceList: List<VoteChoice> = vote.choiceList.sortedByDescending { it.count }
            val rankingList: List<Int> = buildRankingList(sortedChoiceList)
            // Falls back to 0 when the vote has no choices; otherwise this equals the first sorted
            // count.
            val maxVoteCount: Int = sortedChoiceList.maxOfOrNull { it.count } ?: 0
            // A choice id absent from voteAvatarUiModelListMap gets an empty avatar list instead
            // of failing.
            return sortedChoiceList.mapIndexed { index, voteChoice ->
                VoteResultItem(
                    voteChoice.id,
                    rankingList[index],
                    voteChoice.text,
                    voteChoice.count,
                    maxVoteCount,
                    voteChoice.voterIdList,
                    voteAvatarUiModelListMap[voteChoice.id] ?: emptyList(),
                    vote.options.isAnonymous,
                )
            }
        }

        /**
         * List has been sorted by count in descending order; equal counts share a ranking
         * e.g. counts [7, 5, 5, 3, 3, 1]
         * output: [1, 2, 2, 4, 4, 6]
         * e.g. counts [1, 1, 1, 1]
         * output: [1, 1, 1, 1]
         * e.g. []
         * output: []
         */
        private fun buildRankingList(sortedChoiceList: List<VoteChoice>): List<Int> {
            if (sortedChoiceList.isEmpty()) return emptyList()
            // The top choice always ranks 1, and later indexes build on it.
            val rankingList = mutableListOf(1)
            for (index in 1 until sortedChoiceList.size) {
                val currentVal = sortedChoiceList[index].count
                val previousVal = sortedChoiceList[index - 1].count
                if (currentVal == previousVal) {
                    rankingList.add(rankingList[index - 1])
                } else {
                    // A new count ranks at its 1-based position, so ties skip ranks: in [7, 5, 5,
                    // 3], index 3 gets 4.
                    rankingList.add(index + 1)
                }
            }
            return rankingList
        }
    }
}
