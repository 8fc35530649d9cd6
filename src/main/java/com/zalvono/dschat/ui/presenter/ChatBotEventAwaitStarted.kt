package com.zalvono.dschat.ui.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast

import com.zalvono.dschat.data.event.ChatBotEvent

class ChatBotEventAwaitStarted(
    private val presenter: ChannelPresenter,
    private val event: ChatBotEvent,
) {

    // Waits until the owner's lifecycle is at least STARTED, then runs the chat bot trigger.
    suspend operator fun invoke() {
        // Throws LifecycleDestroyedException if the lifecycle is destroyed while waiting, so the
        // trigger never runs.
        presenter._lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
            // Same filter as ChatBotEventTrigger: other actions are ignored.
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
}
