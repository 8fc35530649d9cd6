/*
 * Generic counterpart to ICollectionCardInfoMvpView with the same four parents, whose only own
 * member delivers a filtered list of Item cards.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.ui.state.post.CollectionCardInfo

interface IFilterCollectionCardInfoMvpView<Item : CollectionCardInfo>
    : IBaseFragmentMvpView, IMvpViewError, IRefreshMvpView, ILoadMoreMvpView {

    fun onFilteredCollectionCardInfoListRetrieved(infoList: List<Item>)
}
