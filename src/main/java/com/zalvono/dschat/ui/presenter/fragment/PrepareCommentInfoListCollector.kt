/*
 * Forwards each computed comment info list from a flow into the presenter's comment info list
 * channel through sendSafely, with one send per emission.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ext.sendSafely
import com.zalvono.dschat.ui.state.post.CommentInfo
import kotlinx.coroutines.flow.FlowCollector

internal class PrepareCommentInfoListCollector(
    private val presenter: CommentPresenter
) : FlowCollector<List<CommentInfo>> {
    override suspend fun emit(value: List<CommentInfo>) {
        presenter._commentInfoListChannel.sendSafely(value)
    }
}
