/*
 * Property delegate that keeps an injected CreateBookmarkPresenter for a fragment and binds the
 * presenter's view to the fragment's view events. setValue stores the presenter and getValue
 * returns it. The listener added at construction attaches the view after the view is created, and
 * detaches it and cancels work when the view is destroyed.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.fragment.CreateBookmarkPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Usage: add @set:Inject annotation before presenter property
 */
internal class CreateBookmarkPresenterDelegate(
    private val fragment: Fragment,
    mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, CreateBookmarkPresenter> {

    private var _presenter: CreateBookmarkPresenter? = null

    init {
        // Construction throws ClassCastException unless the fragment implements
        // IFragmentPresenterLifecycleEventObserver.
        val observer = fragment as IFragmentPresenterLifecycleEventObserver
        observer.addOnEventChangedListener(CreateBookmarkPresenter::class) { event ->
            when (event) {
                FragmentPresenterLifecycleEvent.ANY -> Unit
                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                    _presenter?.attachView(mvpView)
                }

                // The presenter object survives the view's destruction and is attached again on
                // the next ON_VIEW_CREATED.
                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                    _presenter?.apply {
                        detachView()
                        cancelAll()
                    }
                }
            }
        }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): CreateBookmarkPresenter {
        // Reading before injection throws IllegalArgumentException.
        return requireNotNull(_presenter) {}
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: CreateBookmarkPresenter) {
        // Only DESTROYED ranks below INITIALIZED, so an assignment that arrives after destruction
        // is ignored.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
