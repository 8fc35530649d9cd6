/*
 * Binds up to three choices of a vote into a RecyclerView, styled one way while the vote is open
 * and another once it closes. setVote copies the choices, sorts them by count only for a closed
 * vote, derives one rank per row, and then redraws everything. Each bind reads the stored vote,
 * the copied list and the ranks by the same position, so the ranks must be rebuilt whenever the
 * list changes. Open votes tint the choices where isSelfVote matches _myUserId in blue, and closed
 * votes tint first-place rows green and show a rank badge.
 */
package com.zalvono.dschat.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.R
import com.zalvono.dschat.data.model.Vote
import com.zalvono.dschat.data.model.VoteChoice
import com.zalvono.dschat.databinding.ItemChannelVoteChoiceBinding
import com.zalvono.dschat.ext.getColorByRes
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.setTextColorByRes
import kotlin.math.min

class ChannelVoteAdapter(
    private val _myUserId: Int,
    private val _commonViewBinder: CommonViewBinder,
) : RecyclerView.Adapter<ChannelVoteAdapter.ViewHolder>() {
    /**
     * Last vote passed to setVote. It is null until then, and while it is null every bind helper
     * either does nothing or falls back to gray or surface styling.
     */
    private var _readOnlyVote: Vote? = null
    /**
     * Own copy of the vote's choices, so sorting it for a closed vote leaves vote.choiceList in
     * its original order.
     */
    private val _voteChoiceList: ArrayList<VoteChoice> = ArrayList()
    /**
     * Rank for each index of _voteChoiceList. It is filled only for a closed vote and stays empty
     * while the vote is open, so it must only be read behind an isClose check.
     */
    private val _rankings: ArrayList<Int> = ArrayList()

    fun setVote(vote: Vote) {
        _readOnlyVote = vote
        _voteChoiceList.clear()

        val readOnlyList = vote.choiceList
        _voteChoiceList.addAll(readOnlyList)

        // Sorting has to run before ranking, because each rank is worked out by comparing a row
        // with the row before it in list order.
        updateChoicesOrderIfNecessary()
        updateRankings()
        notifyDataSetChanged()
    }

    private fun updateChoicesOrderIfNecessary() {
        val vote = _readOnlyVote ?: return
        if (vote.isClose && _voteChoiceList.size > 1) {
            // sortByDescending is stable, so tied choices keep the order they had in choiceList.
            _voteChoiceList.sortByDescending { it.count }
        }
    }

    private fun updateRankings() {
        val vote = _readOnlyVote ?: return
        _rankings.clear()

        if (vote.isClose) {
            _rankings.add(FIRST_PLACE)
            // Competition ranking: a tie copies the previous rank, and the next distinct count
            // takes its 1-based index, so counts 5, 5, 3, 2 give ranks 1, 1, 3, 4.
            for (i in 1 until _voteChoiceList.size) {
                if (_voteChoiceList[i].count == _voteChoiceList[i - 1].count) {
                    _rankings.add(_rankings[i - 1])
                } else {
                    _rankings.add(i + 1)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Only the first three choices are shown. For a closed vote these are the highest counts,
        // because the list is already sorted.
        return min(_voteChoiceList.size, MAX_CHOICE_COUNT)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemChannelVoteChoiceBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val choice = _voteChoiceList[position]
        val binding = holder.binding
        with(binding) {
            name.text = choice.text
            _commonViewBinder.bindVoteCount(number, choice)
            bindBackgroundAndProgress(binding, position, choice)
            bindRank(binding, position)
        }
    }

    private fun bindRank(binding: ItemChannelVoteChoiceBinding, position: Int) {
        val vote = _readOnlyVote ?: return
        if (vote.isClose) {
            binding.rankInitial.text = getRankText(position)
            binding.rankAvatar.setBackgroundColor(
                binding.rankInitial.context.getColorByRes(getRankColor(position)),
            )
            // A rank is at most its index plus one, so within the three visible rows it never goes
            // above 3.
            val shouldVisible = _rankings[position] in FIRST_PLACE..THIRD_PLACE
            binding.rankAvatar.visibility = if (shouldVisible) View.VISIBLE else View.GONE
            binding.rankInitial.visibility = if (shouldVisible) View.VISIBLE else View.GONE
        } else {
            // Both badge views are hidden explicitly, because a recycled holder may still show the
            // badge from a closed-vote bind.
            binding.rankAvatar.visibility = View.GONE
            binding.rankInitial.visibility = View.GONE
        }
    }

    private fun getRankText(position: Int): String {
        return _rankings[position].toString()
    }

    private fun getRankColor(position: Int): Int {
        // Every choice tied for first gets the success color, and all other ranks use the surface
        // color.
        return when (_rankings[position]) {
            FIRST_PLACE -> R.color.ac_151_success_500
            else -> R.color.colorOnSurface
        }
    }

    private fun bindBackgroundAndProgress(
        binding: ItemChannelVoteChoiceBinding,
        position: Int,
        voteChoice: VoteChoice,
    ) {
        binding.root.setBackgroundResource(getBackgroundResource(position, voteChoice))
        with(binding.progress) {
            // The bar shows the choice's count measured against the vote's maxVoteCount.
            max = _readOnlyVote?.maxVoteCount.orZero()
            progress = voteChoice.count
            progressDrawable = ResourcesCompat.getDrawable(
                resources,
                getProgressDrawableResource(position, voteChoice),
                null,
            )
        }
        binding.number.setTextColorByRes(getNumberTextColor(position, voteChoice))
    }

    private fun getBackgroundResource(position: Int, voteChoice: VoteChoice): Int {
        val vote = _readOnlyVote ?: return R.drawable.item_vote_background_gray

        // isClose is tested first, so _rankings, which is empty for an open vote, is never indexed
        // in that case.
        if (vote.isClose && _rankings[position] == FIRST_PLACE) {
            return R.drawable.item_vote_background_green
        }
        // While the vote is open, blue marks the choices where isSelfVote is true for _myUserId.
        if (vote.isOpen && voteChoice.isSelfVote(_myUserId)) {
            return R.drawable.item_vote_background_blue
        }
        return R.drawable.item_vote_background_gray
    }

    private fun getProgressDrawableResource(position: Int, voteChoice: VoteChoice): Int {
        val vote = _readOnlyVote ?: return R.drawable.vote_progress_gray

        if (vote.isClose && _rankings[position] == FIRST_PLACE) {
            return R.drawable.vote_progress_green
        }
        if (vote.isOpen && voteChoice.isSelfVote(_myUserId)) {
            return R.drawable.vote_progress_blue
        }
        return R.drawable.vote_progress_gray
    }

    /**
     * Follows the same checks in the same order as the background and progress helpers, so the row
     * background, the bar and the number color always match.
     */
    private fun getNumberTextColor(position: Int, voteChoice: VoteChoice): Int {
        val vote = _readOnlyVote ?: return R.color.colorOnSurface

        if (vote.isClose && _rankings[position] == FIRST_PLACE) {
            return R.color.ac_152_success_600
        }
        if (vote.isOpen && voteChoice.isSelfVote(_myUserId)) {
            return R.color.ac_156_info_600
        }
        return R.color.colorOnSurface
    }

    class ViewHolder(val binding: ItemChannelVoteChoiceBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        const val MAX_CHOICE_COUNT = 3

        private const val FIRST_PLACE = 1
        private const val SECOND_PLACE = 2
        private const val THIRD_PLACE = 3
    }
}
