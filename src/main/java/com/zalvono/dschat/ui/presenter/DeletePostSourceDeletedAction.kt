/*
 * Reports the deleted source for the post to the presenter's view, and does nothing when no view
 * is attached.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.ui.state.post.media.DataSource

class DeletePostSourceDeletedAction(
    private val presenter: DeletePostPresenter,
    private val postId: Long,
    private val source: DataSource,
) : () -> Unit {

    override fun invoke() {
        presenter.mMvpView?.onPostSourceDeleted(postId, source)
    }
}
