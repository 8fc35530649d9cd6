/*
 * Sends a vote update for the post at postId: reads the typed message, checks it against the
 * chosen options, shows progress, then calls setVote.
 */
package com.zalvono.dschat.ui.fragment.dialog

import com.zalvono.dschat.widget.text.MsgMultiAutoCompleteTextView

internal class CreateVoteLaunchSendSetVote(
    private val inlineFragment: CreateVoteDialogFragment,
    private val edittext: MsgMultiAutoCompleteTextView,
    private val fragment: CreateVoteDialogFragment,
    private val postId: Long
) {
    suspend operator fun invoke() {
        val msg = inlineFragment._spannableParser.getMessageInEditText(edittext)
        val voteChoiceList = inlineFragment._viewModel.voteChoiceList

        // Invalid input stops here, before any progress dialog or request.
        if (!inlineFragment.validateVoteOption(msg, voteChoiceList)) {
            return
        }
        inlineFragment.showProgressDialog(0)
        // isReleased is the view model's isEditable() result; on success the dialog closes after
        // the progress dialog, and no callback is told.
        fragment._apiPresenter.setVote(
            fragment,
            cid = fragment._viewModel.channelId,
            postId = this.postId,
            msg = msg,
            voteChoiceList = voteChoiceList,
            voteOptions = fragment._viewModel.voteOptions,
            isReleased = fragment._viewModel.isEditable(),
            onSuccess = {
                fragment.dismissProgressDialog {
                    fragment.dismissAllowingStateLoss()
                }
            }
        )
    }
}
