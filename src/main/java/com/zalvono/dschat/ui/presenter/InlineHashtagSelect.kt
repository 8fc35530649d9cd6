/*
 * Function value that passes one hashtag to the presenter's view right away; it does nothing when
 * no view is set.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.data.model.InlineHashtag

class InlineHashtagSelect(
    private val presenter: ChannelPresenter,
    private val hashtag: InlineHashtag,
) : () -> Unit {

    override fun invoke() {
        presenter.mMvpView?.onInlineHashtagSelected(hashtag)
    }
}
