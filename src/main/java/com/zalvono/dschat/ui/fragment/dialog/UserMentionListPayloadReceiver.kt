/*
 * Forwards each MentionUserListPayload to the dialog fragment's onUserMentionListPayloadRetrieved,
 * so the fragment can be passed as a plain function value.
 */
package com.zalvono.dschat.ui.fragment.dialog

import com.zalvono.dschat.ui.state.user.MentionUserListPayload

internal class UserMentionListPayloadReceiver(private val receiver: CreateSchedulePostDialogFragment) : (MentionUserListPayload) -> Unit {
    override fun invoke(payload: MentionUserListPayload) {
        receiver.onUserMentionListPayloadRetrieved(payload)
    }
}
