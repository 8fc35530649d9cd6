/*
 * Ties the coroutine presenter base to fragment MVP views without adding any members.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.mvpview.fragment.IBaseFragmentMvpView
import com.zalvono.dschat.ui.presenter.BaseCoroutinePresenter

abstract class BaseFragmentPresenter<T : IBaseFragmentMvpView>: BaseCoroutinePresenter<T>()
