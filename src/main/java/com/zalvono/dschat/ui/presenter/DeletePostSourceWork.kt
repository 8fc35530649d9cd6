/*
 * Deletes one media source from a post; only a local-source deletion reaches the view notification
 * at the end.
 */
package com.zalvono.dschat.ui.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStarted

import com.zalvono.dschat.ui.state.post.media.DataSource

suspend fun deletePostSourceWork(
    source: DataSource,
    presenter: DeletePostPresenter,
    postId: Long,
    owner: LifecycleOwner,
    channelId: Int
) {
    when (source) {
        is DataSource.Local -> presenter._accountManager.postEntry.deletePostFileUriFromMap(
            postId,
            source.fileUri
        )

        is DataSource.RemoteSource -> {
            // Remote deletion runs only when the post lookup succeeds; otherwise nothing happens.
            presenter._accountManager.postEntry.queryOrFetchPost(
                channelId,
                source.postId
            ).getOrNull()?.let {
                with(presenter) { owner.internalDeleteRemoteSource(it, source) }
            }

            // stop operation here
            return
        }

        is DataSource.RemoteSchedulePostSource -> {
            // Scheduled-post sources are ignored, and the view is not notified.
            return
        }
    }
    // Suspends until the owner is at least STARTED before notifying the view.
    owner.withStarted {
        presenter.mMvpView?.onPostSourceDeleted(postId, source)
    }
}
