/*
 * Shows a bookmark card menu whose one apply entry sends the card's channel, post, optional thread
 * and bookmark ids to the callback. The caller stores the ids with setup. The click listener set
 * in init reads them, and actionAndDismiss forwards them, clears them and closes the popup. So
 * setup must run again before each show for the entry to do anything.
 */
package com.zalvono.dschat.widget.popupmenu

import android.view.LayoutInflater
import com.zalvono.dschat.databinding.MenuBookmarkCardMoreBinding

class BookmarkCardPopupMenu(
    inflater: LayoutInflater,
    private val _callback: (Action) -> Unit,
) : ChatPopupMenu<MenuBookmarkCardMoreBinding>(MenuBookmarkCardMoreBinding.inflate(inflater)) {

    interface Action {
        data class ApplyBookmark(
            val channelId: Int,
            val postId: Long,
            val threadId: Long?,
            val bookmarkIdList: List<Long>,
        ) : Action
    }

    private var _payload: Payload? = null

    init {
        mBinding.applyApplyBookmark()
    }

    fun setup(channelId: Int, postId: Long, threadId: Long?, bookmarkIdList: List<Long>) {
        _payload = Payload(channelId, postId, threadId, bookmarkIdList)
    }

    private fun MenuBookmarkCardMoreBinding.applyApplyBookmark() {
        applyBookmark.setOnClickListener {
            // A tap with no stored payload, before setup or after an earlier tap cleared it, is
            // ignored and leaves the popup open.
            _payload ?: return@setOnClickListener
            val action = Action.ApplyBookmark(
                _payload!!.channelId,
                _payload!!.postId,
                _payload!!.threadId,
                _payload!!.bookmarkIdList,
            )

            actionAndDismiss(_callback, action)
        }
    }

    private fun actionAndDismiss(callback: (Action) -> Unit, target: Action) {
        callback(target)
        _payload = null
        dismiss()
    }

    private data class Payload(
        val channelId: Int,
        val postId: Long,
        val threadId: Long?,
        val bookmarkIdList: List<Long>,
    )
}
