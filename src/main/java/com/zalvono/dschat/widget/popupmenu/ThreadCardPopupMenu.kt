/*
 * A popup menu for a thread card with pin, unsubscribe and jump entries. Unsubscribe and jump read
 * the post id from the post stored by setup, so callers must call setup before showing the menu.
 * If no post is set, those taps are ignored and the menu stays open. Pin works without a post.
 * Every delivered action clears the stored post and dismisses the menu, so setup is needed again
 * before the next showing.
 */
package com.zalvono.dschat.widget.popupmenu

import android.view.LayoutInflater
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.databinding.MenuThreadCardMoreBinding

class ThreadCardPopupMenu(inflater: LayoutInflater, private val _callback: Callback)
    : ChatPopupMenu<MenuThreadCardMoreBinding>(MenuThreadCardMoreBinding.inflate(inflater)) {

    sealed interface Action {
        data object Pin : Action
        data class Unsubscribe(val postId: Long) : Action
        data class Jump(val postId: Long) : Action
    }

    fun interface Callback {
        fun onThreadCardMenuAction(action: Action)
    }

    /**
     * The post the menu acts on. It is null until setup is called and becomes null again after any
     * action.
     */
    private var _post: ChatPostEntity? = null

    init {
        setPin(mBinding)
        setUnsubscribe(mBinding)
        setJump(mBinding)
    }

    fun setup(post: ChatPostEntity) {
        _post = post
    }

    private fun setPin(binding: MenuThreadCardMoreBinding) {
        binding.pin.setOnClickListener {
            actionAndDismiss(_callback, Action.Pin)
        }
    }

    private fun setUnsubscribe(binding: MenuThreadCardMoreBinding) {
        binding.unsubscribe.setOnClickListener {
            // When no post is set, nothing is reported and the popup is not dismissed.
            _post?.let { post ->
                actionAndDismiss(_callback, Action.Unsubscribe(post.postId))
            }
        }
    }

    private fun setJump(binding: MenuThreadCardMoreBinding) {
        binding.jump.setOnClickListener {
            _post?.let { post ->
                actionAndDismiss(_callback, Action.Jump(post.postId))
            }
        }
    }

    private fun actionAndDismiss(callback: Callback, action: Action) {
        callback.onThreadCardMenuAction(action)
        _post = null
        dismiss()
    }
}
