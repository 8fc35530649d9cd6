/*
 * Block handed to withStateAtLeast that turns a post event and an action string into a jump on the
 * presenter's view.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.data.event.PostEvent
import com.zalvono.dschat.ui.callback.LocalJumpEvent

internal class PostEventAwaitStartedBlock(private val action: String, private val presenter: ChannelPresenter, private val event: PostEvent) : () -> Unit {
   override fun invoke() {
      // Actions other than these two are ignored, and nothing happens when the view is null.
      when (action) {
         "jump" -> {
            presenter.mMvpView?.onJump(LocalJumpEvent.Jump(event.postId()))
         }
         "jump_thread" -> {
            val postId = event.postId()
            val threadId = event.threadId()
            presenter.mMvpView?.onJump(LocalJumpEvent.JumpThread(postId, threadId))
         }
      }
   }
}
