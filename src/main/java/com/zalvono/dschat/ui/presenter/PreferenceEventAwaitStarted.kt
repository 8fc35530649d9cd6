package com.zalvono.dschat.ui.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.event.PreferenceEvent

class PreferenceEventAwaitStarted(private val inlinedPresenter: ChannelPresenter, private val event: PreferenceEvent, private val presenter: ChannelPresenter) {
   // Waits until the owner's lifecycle is at least STARTED, then applies the preference change.
   suspend fun awaitStarted(): Unit {
      val lifecycle: Lifecycle = inlinedPresenter._lifecycle.owner.lifecycle
      // The preference is applied only at STARTED or later, so a stopped screen defers the update
      // until it starts again.
      lifecycle.withStateAtLeast(Lifecycle.State.STARTED, PreferenceEventAwaitStartedBlock(event, presenter))
   }
}
