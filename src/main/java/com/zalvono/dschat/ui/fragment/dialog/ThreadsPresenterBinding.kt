/*
 * Holds a ThreadsPresenter behind a fragment property and binds it to the fragment's view
 * lifecycle. The constructor casts the fragment to IFragmentPresenterLifecycleEventObserver, so
 * other fragment types fail when the binding is built. A listener registered under the presenter
 * class attaches the stored presenter to mvpView on view creation, and on view destruction
 * detaches it and cancels its pending work.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.fragment.ThreadsPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ThreadsPresenterBinding(
    private val fragment: Fragment,
    mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, ThreadsPresenter> {

    private var _presenter: ThreadsPresenter? = null

    init {
        (fragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(ThreadsPresenter::class) {
            when (it) {
                FragmentPresenterLifecycleEvent.ANY -> Unit
                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                    _presenter?.attachView(mvpView)
                }
                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                    _presenter?.apply {
                        detachView()
                        cancelAll()
                    }
                }
            }
        }
    }

    /**
     * A read before any value is stored throws IllegalArgumentException.
     */
    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): ThreadsPresenter = requireNotNull(_presenter) {}

    override fun setValue(
        thisRef: Fragment,
        property: KProperty<*>,
        value: ThreadsPresenter
    ) {
        // Every state except DESTROYED passes isAtLeast(INITIALIZED), so a late set after
        // destruction is ignored.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
