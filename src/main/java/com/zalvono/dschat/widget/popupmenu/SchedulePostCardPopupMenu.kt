/*
 * Shows the more-actions menu for a scheduled-post card, with edit, jump-to and delete rows. setup
 * stores the post and decides which rows show. Edit needs a description other than None, a
 * permission other than NoSendPermission, and isCreateAtOldChat false. Jump-to shows for Channel
 * or Chat descriptions and uses a label that matches the kind. The divider above delete shows if
 * either of those rows is visible. Edit and jump-to get a channel id through getChannelId and do
 * nothing without one, while delete only needs cronjobId. Any action that fires goes to the
 * callback, clears _item and dismisses the menu.
 */
package com.zalvono.dschat.widget.popupmenu

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.databinding.MenuSchedulePostCardMoreBinding
import com.zalvono.dschat.ext.getParcel
import com.zalvono.dschat.ui.state.post.CollectionCardInfo
import com.zalvono.dschat.ui.state.post.card.CardInfoDescription
import com.zalvono.dschat.ui.state.post.card.CardInfoSchedulePermission
import com.zalvono.dschat.util.ParcelableSpannable

class SchedulePostCardPopupMenu(inflater: LayoutInflater, private val _callback: (Action) -> Unit) :
        ChatPopupMenu<MenuSchedulePostCardMoreBinding>(MenuSchedulePostCardMoreBinding.inflate(inflater)) {

    sealed interface Action {
        data class JumpToChannel(val channelId: Int) : Action
        data class EditSchedulePost(val channelId: Int, val spannableMessage: ParcelableSpannable, val cronjobId: Int, val fileList: List<PostFile>, val sendAt: Long) :
            Action

        data class Delete(val cronjobId: Int) : Action
    }

    /**
     * Filled by setup and set back to null once an action fires; while it is null, every listener
     * does nothing.
     */
    private var _item: CollectionCardInfo.SchedulePost? = null

    init {
        setEditSchedulePost(mBinding)
        setJumpTo(mBinding)
        setDelete(mBinding)
    }

    fun setup(item: CollectionCardInfo.SchedulePost) {
        _item = item

        updateEditSchedulePost(mBinding, item)
        updateJumpTo(mBinding, item)
        // Must come last, because it reads the visibility that the two calls above just set.
        updateDividerDelete(mBinding)
    }

    private fun setEditSchedulePost(binding: MenuSchedulePostCardMoreBinding) {
        binding.editSchedulePost.setOnClickListener {
            // If the description has no channel id, this returns nothing, so the tap sends no
            // action and the menu stays open.
            _item?.let { post ->
                getChannelId(post.description)?.let { channelId ->
                    actionAndDismiss(_callback, Action.EditSchedulePost(channelId, post.parsedMessage.getParcel(), post.cronjobId, post.fileList, post.sendAt))
                }
            }
        }
    }

    private fun setJumpTo(binding: MenuSchedulePostCardMoreBinding) {
        binding.jumpTo.setOnClickListener {
            _item?.let { post ->
                getChannelId(post.description)?.let { channelId ->
                    actionAndDismiss(_callback, Action.JumpToChannel(channelId))
                }
            }
        }
    }

    /**
     * Channel and Chat descriptions each carry a channelId. Any other description, such as None,
     * gives null, which both the edit and jump-to listeners treat as nothing to do.
     */
    private fun getChannelId(description: CardInfoDescription): Int? {
        return when (description) {
            is CardInfoDescription.Channel -> description.channelId
            is CardInfoDescription.Chat -> description.channelId
            else -> null
        }
    }

    private fun setDelete(binding: MenuSchedulePostCardMoreBinding) {
        binding.delete.setOnClickListener {
            _item?.let {
                actionAndDismiss(_callback, Action.Delete(it.cronjobId))
            }
        }
    }

    private fun updateEditSchedulePost(binding: MenuSchedulePostCardMoreBinding, item: CollectionCardInfo.SchedulePost) {
        binding.editSchedulePost.run {
            val description = item.description
            val permission = item.permission
            // All three checks must pass. For example, a Chat description whose permission is not
            // NoSendPermission still hides the row when isCreateAtOldChat is true.
            visibility = if (description !is CardInfoDescription.None && permission !is CardInfoSchedulePermission.NoSendPermission && !item.isCreateAtOldChat) View.VISIBLE
            else View.GONE
        }
    }

    private fun updateJumpTo(binding: MenuSchedulePostCardMoreBinding, item: CollectionCardInfo.SchedulePost) {
        when (item.description) {
            is CardInfoDescription.Channel -> updateJumpToVisible(binding, R.string.jump_to_channel)
            is CardInfoDescription.Chat -> updateJumpToVisible(binding, R.string.jump_to_chat)
            // Here only the visibility changes, so the label from an earlier setup stays on the
            // hidden row.
            CardInfoDescription.None -> binding.jumpTo.visibility = View.GONE
        }
    }

    private fun updateJumpToVisible(binding: MenuSchedulePostCardMoreBinding, @StringRes messageRes: Int) {
        binding.jumpTo.run {
            visibility = View.VISIBLE
            // The label is set again on every visible setup, because setup can be called again for
            // a post with a different kind of description.
            setText(messageRes)
        }
    }

    private fun updateDividerDelete(binding: MenuSchedulePostCardMoreBinding) {
        val editVisible = binding.editSchedulePost.visibility == View.VISIBLE
        val jumpVisible = binding.jumpTo.visibility == View.VISIBLE
        // For example, if edit is hidden and jump-to is visible, the divider shows. If both are
        // hidden, delete stands alone with no divider.
        binding.dividerDelete.visibility = if (editVisible || jumpVisible) View.VISIBLE else View.GONE
    }

    private fun actionAndDismiss(callback: (Action) -> Unit, action: Action) {
        callback(action)
        // The action already holds the post's values, so clearing _item here leaves the callback's
        // data unchanged.
        _item = null
        dismiss()
    }
}
