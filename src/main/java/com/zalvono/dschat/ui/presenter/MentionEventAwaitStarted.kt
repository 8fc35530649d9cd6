package com.zalvono.dschat.ui.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.model.Mention

class MentionEventAwaitStarted(private val inlinedPresenter: ChannelPresenter, private val presenter: ChannelPresenter, private val mention: Mention) {
   // Waits until the owner's lifecycle is at least STARTED, then selects the mentioned user's avatar.
   suspend fun awaitStarted(): Unit {
      val lifecycle: Lifecycle = inlinedPresenter._lifecycle.owner.lifecycle
      // Runs only once the lifecycle reaches STARTED; if the lifecycle is destroyed first, the
      // call throws instead.
      lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
         // A null view means no avatar is selected.
         presenter.mMvpView?.selectAvatar(mention.userId)
      }
   }
}
