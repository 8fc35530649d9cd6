/*
 * Wraps a ChannelFragment as a one-argument function that passes each MentionUserListPayload it
 * receives to the fragment's onMentionUserListPayloadRetrieved.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import com.zalvono.dschat.ui.state.user.MentionUserListPayload

private class OnMentionUserListPayloadRetrieved(
    private val receiver: ChannelFragment
) : (MentionUserListPayload) -> Unit {

    override fun invoke(payload: MentionUserListPayload) {
        receiver.onMentionUserListPayloadRetrieved(payload)
    }
}
