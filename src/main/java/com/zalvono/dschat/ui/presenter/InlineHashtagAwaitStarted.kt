package com.zalvono.dschat.ui.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast

import com.zalvono.dschat.data.model.InlineHashtag

class InlineHashtagAwaitStarted(
    private val presenter: ChannelPresenter,
    private val hashtag: InlineHashtag,
) {

    // Waits until the owner's lifecycle is at least STARTED, then notifies the view.
    suspend operator fun invoke() {
        // The block runs synchronously once STARTED; a destroyed lifecycle throws
        // LifecycleDestroyedException instead of calling the view.
        presenter._lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
            presenter.mMvpView?.onInlineHashtagSelected(hashtag)
        }
    }
}
