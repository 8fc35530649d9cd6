/*
 * A popup menu offering edit, close and delete for a vote post, reporting the chosen entry to a
 * Callback as an Action. Listeners are bound at construction and read the Payload stored by setup,
 * so a click before setup, or after an action, does nothing. setup changes no visibility, so the
 * entries stay as the layout defines them. Each delivered action clears the payload and calls
 * dismiss.
 */
package com.zalvono.dschat.widget.popupmenu

import android.view.LayoutInflater
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.databinding.MenuPostVoteOptionBinding

class PostVoteOptionPopupMenu(inflater: LayoutInflater,
                              private val _callback: Callback) :
        ChatPopupMenu<MenuPostVoteOptionBinding>(MenuPostVoteOptionBinding.inflate(inflater))
{
    fun interface Callback {
        fun onPostVotePopupMenuAction(action: Action)
    }

    /**
     * Only Edit carries the channel id; Close and Delete identify the post by its id alone.
     */
    sealed interface Action {
        data class Edit(val channelId: Int, val postId: Long) : Action
        data class Close(val postId: Long) : Action
        data class Delete(val postId: Long) : Action
    }

    private data class Payload(val channelId: Int,
                               val post: ChatPostEntity)

    private var _payload: Payload? = null

    init {
        setEdit(mBinding)
        setClose(mBinding)
        setDelete(mBinding)
    }

    fun setup(channelId: Int,
              post: ChatPostEntity) {
        _payload = Payload(channelId, post)
    }

    private fun setEdit(binding: MenuPostVoteOptionBinding) {
        binding.edit.setOnClickListener {
            // run makes the payload the receiver, so channelId and post are read from it
            // unqualified.
            _payload?.run {
                val action = Action.Edit(channelId, post.postId)
                actionAndDismiss(_callback, action)
            }
        }
    }

    private fun setClose(binding: MenuPostVoteOptionBinding) {
        binding.close.setOnClickListener {
            _payload?.run {
                val action = Action.Close(post.postId)
                actionAndDismiss(_callback, action)
            }
        }
    }

    private fun setDelete(binding: MenuPostVoteOptionBinding) {
        binding.delete.setOnClickListener {
            _payload?.run {
                val action = Action.Delete(post.postId)
                actionAndDismiss(_callback, action)
            }
        }
    }

    private fun actionAndDismiss(callback: Callback, action: Action) {
        callback.onPostVotePopupMenuAction(action)
        // Clearing the payload stops a second click from sending the same action again before the
        // next setup.
        _payload = null
        dismiss()
    }
}
