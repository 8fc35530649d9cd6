package com.zalvono.dschat.ui.presenter.helper

import kotlinx.coroutines.flow.FlowCollector

/** Forwards each list collected in [CollectionCardInfoFragmentPresenterHelper.internalFlowOnCardInfoList] to the view. */
class CardInfoListCollector(
    private val helper: CollectionCardInfoFragmentPresenterHelper<*>
) : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        // Lists arriving while no view is attached are dropped, not queued for later delivery.
        helper.mMvpView?.onCollectionCardInfoListRetrieved(value)
    }
}
