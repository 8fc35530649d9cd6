/*
 * When invoked as a function, sends a string event type to one call on the presenter's view, which
 * is skipped when that view is null.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.data.event.ChannelEvent

internal class ChannelEventAction(
    private val type: String?,
    private val outerThis: ChannelPresenter,
    private val event: ChannelEvent,
    private val targetChannelId: Int,
    private val name: String?
) : () -> Unit {

    override fun invoke() {
        // A null or unlisted type does nothing.
        when (type) {
            "typing" -> {
                // Passes true only if the event lists at least one user.
                outerThis.mMvpView?.showTyping(event.channelId(), event.users().isNotEmpty())
            }
            "enter_not_join" -> {
                outerThis.mMvpView?.hintEnterNotJoin(targetChannelId, name ?: "")
            }
            "enter" -> {
                outerThis.mMvpView?.selectAndEnterChannel(event.channelId())
            }
            "cannot_join" -> {
                outerThis.mMvpView?.hintCannotJoin()
            }
        }
    }
}
