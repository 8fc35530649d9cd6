/*
 * Forwards each mention-user payload to the bound fragment's onMentionUserListPayloadRetrieved,
 * serving as a typed callback.
 */
package com.zalvono.dschat.ui.fragment.dialog

import com.zalvono.dschat.ui.state.user.MentionUserListPayload

internal class MentionUserListPayloadCallback(
    private val receiver: CommentDialogFragment
) : (MentionUserListPayload) -> Unit {
    override fun invoke(payload: MentionUserListPayload) {
        receiver.onMentionUserListPayloadRetrieved(payload)
    }
}
