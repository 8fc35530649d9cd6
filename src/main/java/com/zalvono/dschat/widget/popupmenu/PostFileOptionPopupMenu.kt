/*
 * A popup menu offering share, download and delete for a file attached to a chat post, reporting
 * the chosen entry to a Callback as an Action. Click listeners are attached once at construction,
 * but each one reads the Payload stored by setup, so setup must run before the menu is shown. A
 * click while no payload is stored does nothing. setup also hides whichever entries the given
 * permission disallows. After an action is delivered, the payload is cleared and dismiss is
 * called, so further clicks are ignored until setup runs again.
 */
package com.zalvono.dschat.widget.popupmenu

import android.view.LayoutInflater
import android.view.View
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.databinding.MenuPostFileOptionBinding
import com.zalvono.dschat.ui.state.post.action.PostFileActionPermission
import com.zalvono.dschat.ui.state.post.media.DataSource

class PostFileOptionPopupMenu(inflater: LayoutInflater, private val _callback: Callback) : ChatPopupMenu<MenuPostFileOptionBinding>(MenuPostFileOptionBinding.inflate(inflater)) {
    fun interface Callback {
        fun onEditPostFilePopupMenuAction(action: Action)
    }

    /**
     * Delete carries the file's source, while DeleteMessage carries the thread-parent flag
     * instead, so the receiver can tell removing one file apart from deleting the whole post.
     */
    sealed interface Action {
        data class Share(val channelId: Int, val postId: Long, val source: DataSource, val filename: String) : Action
        data class Download(val channelId: Int, val postId: Long, val source: DataSource, val filename: String) : Action
        data class Delete(val postId: Long, val source: DataSource) : Action
        data class DeleteMessage(val postId: Long, val isThreadParent: Boolean) : Action
    }

    private data class Payload(val channelId: Int,
                               val post: ChatPostEntity,
                               val source: DataSource,
                               val filename: String)

    /**
     * Written by setup and set back to null after each delivered action; while null, every entry's
     * click is a no-op.
     */
    private var _payload: Payload? = null

    init {
        setShare(mBinding)
        setDownload(mBinding)
        setDelete(mBinding)
    }

    /**
     * Visibility is recomputed on every call, so reusing this menu for another post re-shows
     * entries that an earlier, stricter permission had hidden.
     */
    fun setup(permission: PostFileActionPermission,
              channelId: Int,
              post: ChatPostEntity,
              source: DataSource,
              filename: String) {
        mBinding.share.visibility = if (permission.isAllowShare) View.VISIBLE else View.GONE
        mBinding.download.visibility = if (permission.isAllowDownload) View.VISIBLE else View.GONE
        mBinding.delete.visibility = if (permission.isAllowDelete) View.VISIBLE else View.GONE
        _payload = Payload(channelId, post, source, filename)
    }

    private fun setShare(binding: MenuPostFileOptionBinding) {
        binding.share.setOnClickListener {
            _payload?.let {
                val action = Action.Share(it.channelId, it.post.postId, it.source, it.filename)
                actionAndDismiss(_callback, action)
            }
        }
    }

    private fun setDownload(binding: MenuPostFileOptionBinding) {
        binding.download.setOnClickListener {
            _payload?.let {
                val action = Action.Download(it.channelId, it.post.postId, it.source, it.filename)
                actionAndDismiss(_callback, action)
            }
        }
    }

    private fun setDelete(binding: MenuPostFileOptionBinding) {
        // The choice between Delete and DeleteMessage is made at click time from the stored post,
        // not in setup.
        binding.delete.setOnClickListener {
            _payload?.let {
                // When the file is the post's only content, the whole message is deleted instead
                val action = if (PostFileActionPermission.isTheOnlyContent(it.post)) {
                    Action.DeleteMessage(it.post.postId, it.post.isThreadParent())
                } else {
                    Action.Delete(it.post.postId, it.source)
                }
                actionAndDismiss(_callback, action)
            }
        }
    }

    private fun actionAndDismiss(callback: Callback, action: Action) {
        callback.onEditPostFilePopupMenuAction(action)
        // Clearing the payload before dismissing makes a repeated click on this instance deliver
        // nothing.
        _payload = null
        dismiss()
    }

}
