/*
 * Delegated property that keeps the fragment's presenter and drives it from the fragment's
 * presenter lifecycle events, registered under the ConversationListPresenter class key.
 * Construction casts the fragment to IFragmentPresenterLifecycleEventObserver, so a fragment
 * without that interface throws ClassCastException. After ON_VIEW_CREATED the presenter holds
 * mvpView, and ON_DESTROY_VIEW detaches it and calls cancelAll. Events that arrive while nothing
 * is assigned are skipped by the safe calls.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.BaseCoroutinePresenter
import com.zalvono.dschat.ui.presenter.fragment.ConversationListPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ConversationListPresenterBinding(
    private val thisPresenterBinding: Fragment,
    mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, BaseCoroutinePresenter> {

    private var _presenter: BaseCoroutinePresenter? = null

    init {
        (thisPresenterBinding as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(ConversationListPresenter::class) {
            when (it) {
                FragmentPresenterLifecycleEvent.ANY -> Unit
                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> _presenter?.attachView(mvpView)
                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> _presenter?.apply { detachView(); cancelAll() }
            }
        }
    }

    /**
     * Throws IllegalArgumentException if it is read before setValue has stored a presenter.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>) = requireNotNull(_presenter) {}

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: BaseCoroutinePresenter) {
        if (thisPresenterBinding.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) _presenter = value
    }

}
