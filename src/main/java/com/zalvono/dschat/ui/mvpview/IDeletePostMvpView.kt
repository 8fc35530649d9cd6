/*
 * View contract for post deletion results and errors.
 */
package com.zalvono.dschat.ui.mvpview

import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.ui.state.post.media.DataSource

/**
 * Every callback has a no-op default, so an implementer overrides only the events it handles.
 */
interface IDeletePostMvpView : IBaseMvpView, IMvpViewError {

    fun onPostDelete(postId: Long) =
        Unit

    fun onPostSourceDeleted(postId: Long, source: DataSource) =
        Unit

    fun onPostVoteDeleted(postId: Long) =
        Unit

    fun onPostVoteClosed(postId: Long) =
        Unit
}
