/*
 * Binds each vote choice row: its text, its vote count capped at "99+", a progress bar against the
 * largest vote count, ranking colours and a rank badge. Unless the vote is anonymous, it also
 * fills a horizontal avatar list of voters. Each holder's inner list is set up once in
 * onCreateViewHolder, and every bind then gives it a fresh avatar adapter and click listener. A
 * tap on that list is turned into a click by performClickOnTap, and the click passes the choice's
 * voter ids to the fragment when it implements Callback.
 */
package com.zalvono.dschat.ui.adapter

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.databinding.ItemChannelVoteChoiceBinding
import com.zalvono.dschat.databinding.ItemVoteResultBinding
import com.zalvono.dschat.ext.getColorByRes
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.adapter.recycler.BaseRecyclerAdapter
import com.zalvono.dschat.ui.state.post.vote.VoteAvatarItem
import com.zalvono.dschat.ui.state.post.vote.VoteResultItem
import com.zalvono.dschat.widget.decoration.SpaceItemDecoration

class VoteResultAdapter(
    private val _fragment: Fragment,
    private val _userEntry: UserEntry
) : BaseRecyclerAdapter<VoteResultAdapter.ViewHolder, VoteResultItem>() {

    /**
     * The fragment implements this to receive the voter ids of a tapped choice.
     */
    interface Callback {
        fun onShowUserIdList(userIdList: List<Int>)
    }

    sealed class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class ItemViewHolder(val binding: ItemVoteResultBinding) : ViewHolder(binding.root)

    /**
     * Looked up again on each access rather than stored. It is null when the validated fragment is
     * not a Callback, and the avatar-list click then does nothing.
     */
    private val _callback: Callback? get() = _fragment.validate() as? Callback

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemVoteResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Layout manager, spacing and tap handling are set once per holder, so rebinding a
        // recycled holder does not add them again.
        return ItemViewHolder(binding).apply { setupRecyclerView(binding) }
    }

    /**
     * Nothing is bound when get returns null for the position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        get(position)?.let { item -> if (holder is ItemViewHolder) bind(holder, item) }
    }

    override fun applyDiff(oldList: List<VoteResultItem>, newList: List<VoteResultItem>): BaseDiffUtilCallback<VoteResultItem> {
        return object : BaseDiffUtilCallback<VoteResultItem>(oldList, newList) {
            /**
             * Rows count as the same choice when their choiceId matches; content comparison is
             * left to BaseDiffUtilCallback.
             */
            override fun areItemsTheSame(oldItem: VoteResultItem, newItem: VoteResultItem): Boolean {
                return oldItem.choiceId == newItem.choiceId
            }
        }
    }

    private fun setupRecyclerView(binding: ItemVoteResultBinding) {
        binding.recyclerView.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
            recyclerView.addSpaceItemDecorationIfNeeded()
            recyclerView.performClickOnTap()
        }
    }

    private fun RecyclerView.addSpaceItemDecorationIfNeeded() {
        val context: Context = this.context
        // Ensure only one space decoration exists
        if ((0 until this.itemDecorationCount).any { this.getItemDecorationAt(it) is SpaceItemDecoration }) return
        // The gap is USER_AVATAR_MARGIN, a negative dp value of -4.
        val space = SpaceItemDecoration(
            context,
            0,
            SpaceItemDecoration.GapSize.Dp(USER_AVATAR_MARGIN)
        )
        this.addItemDecoration(space)
    }

    private fun bind(holder: ItemViewHolder, item: VoteResultItem) {
        bindVoteChoiceLayout(holder, item)
        bindRecyclerView(holder, item)
    }

    private fun bindVoteChoiceLayout(holder: ItemViewHolder, item: VoteResultItem) {
        holder.binding.voteChoiceLayout.apply {
            name.text = item.text
            // A count of 100 shows "99+", while 99 shows "99".
            number.text = when {
                item.count > MAX_COUNT_DISPLAY -> MAX_COUNT_LABEL
                else -> item.count.toString()
            }

            bindBackgroundAndProgress(item)
            bindRank(item.ranking)
        }
    }

    private fun bindRecyclerView(holder: ItemViewHolder, item: VoteResultItem) {
        // Visibility is set in both branches because holders are recycled, so an anonymous row's
        // GONE must not carry over to a later row.
        if (item.isAnonymous) {
            holder.binding.recyclerView.visibility = View.GONE
        } else {
            holder.binding.recyclerView.apply {
                visibility = View.VISIBLE
                bindRecyclerViewAdapterAndListener(holder, item)
            }
        }
    }

    private fun bindRecyclerViewAdapterAndListener(holder: ItemViewHolder, item: VoteResultItem) {
        holder.binding.recyclerView.apply {
            // A new adapter is built on every bind from this item's avatar models, so no avatars
            // from a recycled row remain.
            adapter = VoteAvatarsAdapter(_fragment, _userEntry).apply {
                addAll(VoteAvatarItem.newListInstance(item.voteAvatarUiModelList), false)
            }

            // Replaced on each bind so the click reports the current item's voter ids; the click
            // itself comes from performClickOnTap.
            setOnClickListener {
                _callback?.onShowUserIdList(item.voterIdList)
            }
        }
    }

    private fun ItemChannelVoteChoiceBinding.bindBackgroundAndProgress(item: VoteResultItem) {
        root.setBackgroundResource(item.ranking.backgroundResource())
        progress.apply {
            // max is set before progress because ProgressBar clamps progress to the current max.
            // For example, max 10 and count 7 fill 70%.
            max = item.maxVoteCount
            progress = item.count
            progressDrawable = ResourcesCompat.getDrawable(resources, item.ranking.progressDrawableResource(), null)
        }
        number.setTextColor(ContextCompat.getColor(number.context, item.ranking.numberTextColor()))
    }

    @DrawableRes
    private fun Int.backgroundResource(): Int {
        return when (this) {
            FIRST_PLACE -> R.drawable.item_vote_background_green
            else -> R.drawable.item_vote_background_gray
        }
    }

    @DrawableRes
    private fun Int.progressDrawableResource(): Int {
        return when (this) {
            FIRST_PLACE -> R.drawable.vote_progress_green
            else -> R.drawable.vote_progress_gray
        }
    }

    @ColorRes
    private fun Int.numberTextColor(): Int {
        return when (this) {
            FIRST_PLACE -> R.color.ac_152_success_600
            else -> R.color.colorOnSurface
        }
    }

    private fun ItemChannelVoteChoiceBinding.bindRank(ranking: Int) {
        rankInitial.text = ranking.toString()

        // Rankings 1 to 3 show the badge, so ranking 2 shows "2", while 4 or 0 hide it.
        val showAvatar = ranking in FIRST_PLACE..THIRD_PLACE
        rankAvatar.apply {
            // The colour is applied even when the badge is hidden, so a recycled view always has
            // this ranking's colour.
            setBackgroundColor(rankInitial.context.getColorByRes(ranking.rankColor()))
            visibility = if (showAvatar) View.VISIBLE else View.GONE
        }
        rankInitial.visibility = if (showAvatar) View.VISIBLE else View.GONE
    }

    @ColorRes
    private fun Int.rankColor(): Int {
        return when (this) {
            FIRST_PLACE -> R.color.ac_151_success_500
            else -> R.color.colorOnSurface
        }
    }

    companion object {
        /**
         * FIRST_PLACE and THIRD_PLACE bound the badged rankings, and FIRST_PLACE alone picks the
         * green styling.
         */
        private const val FIRST_PLACE = 1
        private const val THIRD_PLACE = 3
        private const val MAX_COUNT_DISPLAY = 99
        private const val MAX_COUNT_LABEL = "99+"
        private const val USER_AVATAR_MARGIN = -4
    }
}

/**
 * The list keeps every touch from its items and RecyclerView hands a down event to no item touch
 * listener there, so taps are read before its own touch handling and performed as its click.
 */
internal fun RecyclerView.performClickOnTap() {
    val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true makes onTouchEvent report true on the up event that ends a single tap, so
        // only taps lead to performClick, not drags.
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
    })
    setOnTouchListener { view, e ->
        if (tapDetector.onTouchEvent(e)) view.performClick()
        // The event is never consumed here, so the RecyclerView still scrolls and handles touches
        // as usual.
        false
    }
}
