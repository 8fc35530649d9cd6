/*
 * Adapts a ChatBotEvent into a plain function value that forwards its attachment data to the
 * presenter at once, with no lifecycle wait.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.data.event.ChatBotEvent

class ChatBotEventTrigger(
    private val event: ChatBotEvent,
    private val presenter: ChannelPresenter,
) : () -> Unit {

    override fun invoke() {
        // Any other action value makes invoke do nothing.
        if (event.action() == "trigger") {
            presenter.triggerChatBotAttachment(
                event.postId(),
                event.attachment(),
                event.indexOfAttachment(),
                event.indexOfAction()
            )
        }
    }
}
