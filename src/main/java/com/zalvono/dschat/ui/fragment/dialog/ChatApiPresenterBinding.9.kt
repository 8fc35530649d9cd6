/*
 * Keeps one ChatApiPresenter for a fragment and exposes it as a delegated property. The
 * presenter's attachment follows the fragment's view lifecycle. Construction registers a listener
 * on the owner, keyed by the ChatApiPresenter class. The injected presenter is stored by setValue
 * and read back by getValue. The listener attaches the view on ON_VIEW_CREATED, then detaches it
 * and cancels its work on ON_DESTROY_VIEW.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ChatApiPresenterBinding(
    private val owner: Fragment,
    mvpView: IBaseMvpView,
) : ReadWriteProperty<Fragment, ChatApiPresenter> {

    private var _presenter: ChatApiPresenter? = null

    init {
        // The cast throws ClassCastException when the owning fragment does not implement
        // IFragmentPresenterLifecycleEventObserver, so only such fragments can use this binding.
        val eventObserver = owner as IFragmentPresenterLifecycleEventObserver
        eventObserver.addOnEventChangedListener(
            ChatApiPresenter::class,
        ) { event ->
            when (event) {
                FragmentPresenterLifecycleEvent.ANY,
                -> Unit
                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                    // Safe call: if no presenter has been injected yet when the view is created,
                    // nothing is attached for this view.
                    _presenter?.attachView(mvpView)
                }
                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                    // The view is detached first, then cancelAll stops the presenter's pending
                    // work.
                    _presenter?.detachView()
                    _presenter?.cancelAll()
                }
            }
        }
    }

    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>,
    ): ChatApiPresenter {
        // Reading before injection throws IllegalArgumentException from requireNotNull.
        return requireNotNull(_presenter) {}
    }

    override fun setValue(
        thisRef: Fragment,
        property: KProperty<*>,
        value: ChatApiPresenter,
    ) {
        // isAtLeast(INITIALIZED) holds in every lifecycle state except DESTROYED, so only a value
        // set on a destroyed fragment is dropped.
        if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
