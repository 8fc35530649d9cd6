package com.zalvono.dschat.ui.presenter.activity

import com.zalvono.dschat.ui.mvpview.activity.IBaseActivityMvpView
import com.zalvono.dschat.ui.presenter.BaseCoroutinePresenter

/**
 * Activity presenter base that adds nothing to the coroutine presenter beyond the view bound.
 */
abstract class BaseActivityPresenter<T : IBaseActivityMvpView> : BaseCoroutinePresenter<T>()
