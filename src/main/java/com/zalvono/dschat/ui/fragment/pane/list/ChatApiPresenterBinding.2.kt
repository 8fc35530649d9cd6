/*
 * Property delegate that stores a presenter and follows the fragment's view lifecycle. A listener
 * registered at construction attaches the view when the view is created, and detaches the
 * presenter and cancels its work when the view is destroyed. Assign the presenter before reading
 * it.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.BaseCoroutinePresenter
import com.zalvono.dschat.ui.presenter.ChatApiPresenter

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

private class PaneListChatApiPresenterBinding<T : BaseCoroutinePresenter>(
    private val thisFragment: Fragment,
    mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, T> {

    private var _presenter: T? = null

    /**
     * The cast throws unless the fragment implements IFragmentPresenterLifecycleEventObserver; the
     * listener is keyed by ChatApiPresenter's class.
     */
    init {
        (thisFragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(ChatApiPresenter::class) {
            when (it) {
                FragmentPresenterLifecycleEvent.ANY -> Unit
                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> _presenter?.attachView(mvpView)
                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> _presenter?.run {
                    detachView()
                    cancelAll()
                }
            }
        }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Throws IllegalArgumentException when read before any assignment.
        return requireNotNull(_presenter) {}
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        // Every state but DESTROYED passes, so assignments after destruction are dropped.
        if (thisFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
