/*
 * Function object passing each received MentionUserListPayload unchanged to the fragment's
 * onUserMentionListPayloadRetrieved, with no logic of its own.
 */
package com.zalvono.dschat.ui.fragment.dialog

import com.zalvono.dschat.ui.state.user.MentionUserListPayload

internal class UserMentionListPayloadListener(
    private val fragment: CreateVoteDialogFragment
) : (MentionUserListPayload) -> Unit {
    override fun invoke(payload: MentionUserListPayload) {
        fragment.onUserMentionListPayloadRetrieved(payload)
    }
}
