/*
 * Generic view contract that receives a list of Item collection cards, and inherits refresh,
 * load-more and error callbacks.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.ui.state.post.CollectionCardInfo

interface ICollectionCardInfoMvpView<Item : CollectionCardInfo>
    : IBaseFragmentMvpView, IMvpViewError, IRefreshMvpView, ILoadMoreMvpView {
    fun onCollectionCardInfoListRetrieved(infoList: List<Item>)
}
