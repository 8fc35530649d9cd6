/*
 * Renders each poll choice as a row with its text, a capped vote count, a progress bar and, unless
 * the choice is anonymous, a horizontal row of voter avatars. Callers hand the list to
 * setChoiceList, which first keeps a copy of the list shown before. onBindViewHolder then binds
 * the row and animates its bar from the old item's share to the new item's share at the same
 * position. Taps are reported to the caller through the Action callback.
 */
package com.zalvono.dschat.ui.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.databinding.ItemChannelVoteChoiceBinding
import com.zalvono.dschat.databinding.ItemVoteResultBinding
import com.zalvono.dschat.ext.setTextColorByRes
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.adapter.recycler.BaseRecyclerAdapter
import com.zalvono.dschat.ui.state.post.vote.VoteAvatarItem
import com.zalvono.dschat.ui.state.post.vote.VoteChoiceItem
import com.zalvono.dschat.widget.decoration.SpaceItemDecoration

class VoteAdapter(
    private val _fragment: Fragment,
    private val _userEntry: UserEntry,
    private val _callback: (Action) -> Unit
) : BaseRecyclerAdapter<VoteAdapter.ViewHolder, VoteChoiceItem>() {
    /**
     * Events sent to the caller: a tap on a choice row yields Voting with that one choice id, and
     * a tap on the avatar row yields ShowUsers with that choice's voter ids.
     */
    sealed interface Action {
        data class ShowUsers(val userIdList: List<Int>) : Action
        data class Voting(val selectedChoiceIdSet: Set<String>) : Action
    }

    /**
     * Copy of the items shown before the latest setChoiceList call; animateProgress reads it by
     * position to find the starting value of each bar.
     */
    private var _previousItemList: List<VoteChoiceItem> = emptyList()

    fun setChoiceList(items: List<VoteChoiceItem>) {
        // The copy must be taken before addAll replaces the adapter's items, otherwise old and new
        // values would match and no bar would move; toList makes a separate list instance.
        _previousItemList = mOriginItemList.toList()
        addAll(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemVoteResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(
        private val binding: ItemVoteResultBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs once per holder, not per bind, so the avatar row setup and hiding the rank views
         * are not repeated when the holder is reused for another position.
         */
        init {
            setupRecyclerView()
            hideRankView()
        }

        private fun setupRecyclerView() {
            val recyclerView = binding.recyclerView
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            addSpaceItemDecoration(recyclerView)
            recyclerView.performClickOnTap()
        }

        /**
         * Looks for an existing SpaceItemDecoration before adding one, so running this again on
         * the same RecyclerView does not stack a second gap.
         */
        private fun addSpaceItemDecoration(recyclerView: RecyclerView) {
            var hasSpaceItemDecoration = false
            val context = recyclerView.context
            for (i in 0 until recyclerView.itemDecorationCount) {
                val itemDecoration = recyclerView.getItemDecorationAt(i)
                if (itemDecoration is SpaceItemDecoration) {
                    hasSpaceItemDecoration = true
                    break
                }
            }
            if (!hasSpaceItemDecoration) {
                recyclerView.addItemDecoration(
                    SpaceItemDecoration(
                        context,
                        RecyclerView.HORIZONTAL,
                        SpaceItemDecoration.GapSize.Dp(USER_AVATAR_MARGIN)
                    )
                )
            }
        }

        private fun hideRankView() {
            binding.voteChoiceLayout.rankAvatar.visibility = View.GONE
            binding.voteChoiceLayout.rankInitial.visibility = View.GONE
        }

        /**
         * Both items are looked up by position, so the bar starts from whatever item held this
         * position before; a position that did not exist before has no old item and starts from 0.
         */
        fun animateProgress(position: Int) {
            val oldItem = _previousItemList.getOrNull(position)
            val newItem = get(position)

            val oldProgress = calculateProgress(oldItem)
            val newProgress = calculateProgress(newItem)

            animateProgressTransition(oldProgress, newProgress)

            val oldDrawable = getProgressDrawable(oldItem)
            val newDrawable = getProgressDrawable(newItem)
            animateDrawableTransition(oldDrawable, newDrawable)
        }

        /**
         * Gives the choice's share of maxVoteCount as a whole percent by integer division: count 3
         * with maxVoteCount 7 gives 300 / 7 = 42. A missing item or a maxVoteCount of 0 gives 0,
         * which also keeps the division from failing.
         */
        private fun calculateProgress(item: VoteChoiceItem?): Int {
            if (item == null) return 0
            val count = item.count
            val maxCount = item.maxVoteCount

            return if (maxCount > 0)
                (count * 100) / maxCount
            else
                0
        }

        private fun animateProgressTransition(oldProgress: Int, newProgress: Int) {
            // Animates the ProgressBar's progress property by name over 300 ms at constant speed;
            // when old and new values are equal the bar stays where it is.
            val animator = ObjectAnimator.ofInt(binding.voteChoiceLayout.progress, "progress", oldProgress, newProgress)
            animator.duration = 300
            animator.interpolator = LinearInterpolator()
            animator.start()
        }

        private fun getProgressDrawable(item: VoteChoiceItem?): Drawable? {
            val resources = binding.root.context.resources

            // Null when the item is absent; otherwise the blue or gray bar drawable, chosen by
            // isSelfVote.
            return item?.run {
                ResourcesCompat.getDrawable(resources, getProgressDrawableResource(isSelfVote), null)
            }
        }

        private fun animateDrawableTransition(oldDrawable: Drawable?, newDrawable: Drawable?) {
            // With no old or no new item the current drawable is left untouched, as for a position
            // that had no previous item.
            if (oldDrawable == null || newDrawable == null) return

            val drawableAnimator = ValueAnimator.ofFloat(0f, 1f)
            drawableAnimator.duration = 300
            drawableAnimator.interpolator = LinearInterpolator()

            drawableAnimator.addUpdateListener { animation ->
                val fraction = animation.animatedFraction
                // Swap to the new drawable at the halfway point of the animation
                val currentDrawable = if (fraction < 0.5f) oldDrawable else newDrawable
                binding.voteChoiceLayout.progress.progressDrawable = currentDrawable
            }

            drawableAnimator.start()
        }

        fun bind(item: VoteChoiceItem) {
            bindVoteChoiceLayout(item)
            bindRecyclerView(item)
        }

        private fun bindVoteChoiceLayout(item: VoteChoiceItem) {
            binding.voteChoiceLayout.name.text = item.text
            // Counts above 99 are shown as the label: a count of 99 prints 99, a count of 100
            // prints 99+.
            binding.voteChoiceLayout.number.text = if (item.count > MAX_COUNT_DISPLAY) MAX_COUNT_LABEL else item.count.toString()

            bindBackground(binding.voteChoiceLayout, item)
            // The listener is replaced on every bind, so it carries the choice id of the item now
            // bound.
            binding.voteChoiceLayout.root.setOnClickListener {
                _callback.invoke(Action.Voting(setOf(item.choiceId)))
            }
        }

        private fun bindRecyclerView(item: VoteChoiceItem) {
            // Anonymous choices hide the avatar row and skip building its adapter.
            if (item.isAnonymous) {
                binding.recyclerView.visibility = View.GONE
                return
            }
            binding.recyclerView.visibility = View.VISIBLE
            bindRecyclerViewAdapterAndListener(item)
        }

        private fun bindRecyclerViewAdapterAndListener(item: VoteChoiceItem) {
            binding.recyclerView.run {
                // A new VoteAvatarsAdapter is built on each bind and filled from this choice's
                // avatar models.
                adapter = VoteAvatarsAdapter(_fragment, _userEntry).apply {
                    addAll(VoteAvatarItem.newListInstance(item.voteAvatarUiModelList), false)
                }

                // Sends this choice's voterIdList, not the avatar models shown in the row.
                setOnClickListener {
                    _callback.invoke(Action.ShowUsers(item.voterIdList))
                }
            }
        }

        private fun bindBackground(voteChoiceLayout: ItemChannelVoteChoiceBinding, item: VoteChoiceItem) {
            // Background and count color both follow isSelfVote: blue background with the info
            // color for the user's own vote, gray background with colorOnSurface otherwise.
            voteChoiceLayout.root.setBackgroundResource(getBackgroundDrawableRes(item.isSelfVote))
            voteChoiceLayout.number.setTextColorByRes(getNumberTextColorRes(item.isSelfVote))
        }

        private fun getBackgroundDrawableRes(isSelfVote: Boolean): Int {
            return if (isSelfVote) R.drawable.item_vote_background_blue else R.drawable.item_vote_background_gray
        }

        private fun getNumberTextColorRes(isSelfVote: Boolean): Int {
            return if (isSelfVote) {
                R.color.ac_156_info_600
            } else {
                R.color.colorOnSurface
            }
        }

        private fun getProgressDrawableResource(isSelfVote: Boolean): Int {
            return if (isSelfVote) R.drawable.vote_progress_blue else R.drawable.vote_progress_gray
        }
    }

    /**
     * Choices match by choiceId, so a choice whose count or text changed is still treated as the
     * same row; only the identity check is overridden here.
     */
    override fun applyDiff(oldList: List<VoteChoiceItem>, newList: List<VoteChoiceItem>): BaseDiffUtilCallback<VoteChoiceItem> {
        return object : BaseDiffUtilCallback<VoteChoiceItem>(
            oldList,
            newList
        ) {
            override fun areItemsTheSame(oldItem: VoteChoiceItem, newItem: VoteChoiceItem): Boolean {
                return oldItem.choiceId == newItem.choiceId
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions for which get returns null are left unbound and get no animation.
        val item = get(position) ?: return
        holder.bind(item)
        holder.animateProgress(position)
    }

    companion object {
        /**
         * MAX_COUNT_DISPLAY and MAX_COUNT_LABEL set the count cap; USER_AVATAR_MARGIN is the dp
         * gap handed to SpaceItemDecoration for the avatar row.
         */
        private const val MAX_COUNT_DISPLAY = 99
        private const val MAX_COUNT_LABEL = "99+"
        private const val USER_AVATAR_MARGIN = -4
    }
}
