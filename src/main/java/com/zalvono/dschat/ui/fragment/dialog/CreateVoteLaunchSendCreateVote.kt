/*
 * Creates a new vote: reads the typed message, checks it against the chosen options, then shows
 * progress and sends the request.
 */
package com.zalvono.dschat.ui.fragment.dialog

import com.zalvono.dschat.widget.text.MsgMultiAutoCompleteTextView

internal class CreateVoteLaunchSendCreateVote(
    private val inlineFragment: CreateVoteDialogFragment,
    private val edittext: MsgMultiAutoCompleteTextView,
    private val fragment: CreateVoteDialogFragment
) {
    suspend operator fun invoke() {
        val msg = inlineFragment._spannableParser.getMessageInEditText(edittext)
        val voteChoiceList = inlineFragment._viewModel.voteChoiceList

        // If the check fails, nothing is sent and no progress is shown.
        if (!inlineFragment.validateVoteOption(msg, voteChoiceList)) {
            return
        }

        inlineFragment.showProgressDialog(0)
        // On success the callback, if set, hears Created first; the dialog closes only once the
        // progress dialog has been dismissed.
        fragment._apiPresenter.createVote(
            fragment,
            cid = fragment._viewModel.channelId,
            msg = msg,
            voteChoiceList = voteChoiceList,
            voteOptions = fragment._viewModel.voteOptions,
            onSuccess = {
                fragment._callback?.onCreateVoteAction(CreateVoteDialogFragment.Action.Created)
                fragment.dismissProgressDialog {
                    fragment.dismissAllowingStateLoss()
                }
            }
        )
    }
}
