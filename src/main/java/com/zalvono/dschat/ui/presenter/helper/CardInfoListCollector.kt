/*
 * Passes every list the helper's flow emits straight to the helper's current view, unchanged and
 * without filtering.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.ui.state.post.CollectionCardInfo
import kotlinx.coroutines.flow.FlowCollector

/** Forwards each list collected in [CollectionCardInfoFragmentPresenterHelper.internalFlowOnCardInfoList] to the view. */
class CardInfoListCollector<Item : CollectionCardInfo>(
    private val helper: CollectionCardInfoFragmentPresenterHelper<Item>
) : FlowCollector<List<Item>> {
    override suspend fun emit(value: List<Item>) {
        // When the helper's view is null the list is simply dropped and nothing is kept for a
        // later view.
        helper.mMvpView?.onCollectionCardInfoListRetrieved(value)
    }
}
