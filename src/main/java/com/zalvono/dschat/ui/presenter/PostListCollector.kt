/*
 * Receives combined post-list payloads and unpacks each into the six arguments of the view's
 * post-list callback. If the presenter has no view when a payload arrives, that payload is dropped
 * rather than queued.
 */
package com.zalvono.dschat.ui.presenter

import kotlinx.coroutines.flow.FlowCollector

internal class PostListCollector(
    private val presenter: ChannelPresenter
) : FlowCollector<ChannelPresenter.FlowPostListPayload> {
    override suspend fun emit(payload: ChannelPresenter.FlowPostListPayload) {
        presenter.mMvpView?.onPostListRetrieved(
            payload.postList,
            payload.postStateData,
            payload.threadCountData,
            payload.allBookmarkList,
            payload.isAllowDeletePostMap,
            payload.licenseMap
        )
    }
}
