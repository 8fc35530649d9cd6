/*
 * Function value that forwards only the mention's userId to the view's selectAvatar; it does
 * nothing when no view is set.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.data.model.Mention

class MentionSelect(
    private val presenter: ChannelPresenter,
    private val mention: Mention,
) : () -> Unit {

    override fun invoke() {
        presenter.mMvpView?.selectAvatar(mention.userId)
    }
}
