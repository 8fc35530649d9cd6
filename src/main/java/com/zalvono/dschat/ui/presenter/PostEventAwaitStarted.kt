package com.zalvono.dschat.ui.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.event.PostEvent

class PostEventAwaitStarted(private val inlinedPresenter: ChannelPresenter, private val action: String, private val presenter: ChannelPresenter, private val event: PostEvent) {
   // Waits until the owner's lifecycle is at least STARTED, then performs the jump for the post event.
   suspend fun awaitStarted(): Unit {
      val lifecycle: Lifecycle = inlinedPresenter._lifecycle.owner.lifecycle
      // Suspends until STARTED so the jump reaches an active view; a destroyed lifecycle throws,
      // and the jump is dropped.
      lifecycle.withStateAtLeast(Lifecycle.State.STARTED, PostEventAwaitStartedBlock(action, presenter, event))
   }
}
