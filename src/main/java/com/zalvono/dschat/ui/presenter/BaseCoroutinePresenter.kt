/*
 * Base presenter that holds at most one attached view and a map of named coroutine jobs that can
 * be replaced or cancelled. Subclasses hook the attach and detach events, and mMvpView is null
 * while no view is attached. cancelAll also clears disposables when the presenter implements
 * IRxDisposable.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.compat.rxjava.IRxDisposable
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job

abstract class BaseCoroutinePresenter<T: IBaseMvpView> {
    private var _view: T? = null
    private val _jobMap:ConcurrentHashMap<String, Job> = ConcurrentHashMap()

    val mMvpView: T?
        get() = _view

    protected open fun onViewAttached(view: T) {}

    protected open fun onViewDetached() {}

    operator fun get(jobName: String): Job? = _jobMap[jobName]

    fun attachView(view: T) {
        // Attaching while a view is already held is ignored, so detach first.
        if (_view != null) return

        _view = view
        onViewAttached(view)
    }

    fun detachView() {
        if (_view == null) return

        _view = null
        onViewDetached()
    }

    fun cancel(jobName: String): Job? {
        return _jobMap.remove(jobName)?.also {
            it.cancel()
        }
    }

    // Cancels any job already registered under the name and stores the new one in its place.
    fun cancelAndSet(jobName: String, job: Job): Job? {
        // compute runs atomically per key and returns the newly stored job, not the cancelled one.
        return _jobMap.compute(jobName) { _, oldJob ->
            oldJob?.cancel()
            job
        }
    }

    open fun cancelAll() {
        // Removing keys during iteration is allowed because ConcurrentHashMap key views are weakly
        // consistent.
        for (key in _jobMap.keys) {
            cancel(key)
        }

        if (this is IRxDisposable) {
            cancelAllDisposable()
        }
    }
}
