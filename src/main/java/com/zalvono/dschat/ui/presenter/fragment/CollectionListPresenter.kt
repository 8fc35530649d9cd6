/*
 * Presenter for an ICollectionListMvpView that adds only the fragment lifecycle and a tag to the
 * base presenter, with no methods of its own.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.fragment.ICollectionListMvpView

import javax.inject.Inject

class CollectionListPresenter @Inject constructor(
    private val _lifecycle: FragmentLifecycle,
) : BaseFragmentPresenter<ICollectionListMvpView>() {

    companion object {
        private val TAG = CollectionListPresenter::class.simpleName ?: ""
    }
}
