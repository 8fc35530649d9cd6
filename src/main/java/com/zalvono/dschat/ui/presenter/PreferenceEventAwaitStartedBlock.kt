/*
 * Block run by withStateAtLeast that applies a preference event to the presenter's view.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.data.event.PreferenceEvent

internal class PreferenceEventAwaitStartedBlock(private val event: PreferenceEvent, private val presenter: ChannelPresenter) : () -> Unit {
   override fun invoke() {
      // SendByEnter refreshes the message view; a null view skips it.
      val result: Unit = when (event) {
         PreferenceEvent.SendByEnter -> {
            presenter.mMvpView?.setMessageViewProperty()
            Unit
         }
      }
      return result
   }
}
