/*
 * Function object passing each received VoteAdvancedSetting unchanged to the fragment's
 * onAdvancedSettingRetrieved.
 */
package com.zalvono.dschat.ui.fragment.dialog

import com.zalvono.dschat.ui.state.post.vote.VoteAdvancedSetting

internal class AdvancedSettingListener(
    private val fragment: CreateVoteDialogFragment
) : (VoteAdvancedSetting) -> Unit {
    override fun invoke(it: VoteAdvancedSetting) {
        fragment.onAdvancedSettingRetrieved(it)
    }
}
