/*
 * Keeps a ChatApiPresenter for a fragment as a delegated property and binds it to the fragment's
 * presenter lifecycle events. The constructor casts the fragment to
 * IFragmentPresenterLifecycleEventObserver, so any other fragment type makes it throw, and it
 * registers a listener keyed by ChatApiPresenter::class.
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

class ChatApiPresenterDelegate(
    private val thisFragment: Fragment,
    mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, ChatApiPresenter> {

    private var presenter: ChatApiPresenter? = null

    init {
        (thisFragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(ChatApiPresenter::class) {
            when (it) {
                FragmentPresenterLifecycleEvent.ANY -> {
                }

                // Events that fire before a presenter has been set are skipped by the safe call.
                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> presenter?.attachView(mvpView)
                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> presenter?.apply {
                    detachView()
                    cancelAll()
                }
            }
        }
    }

    /**
     * Reading before setValue has stored a presenter throws IllegalArgumentException.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): ChatApiPresenter   = presenter ?: throw IllegalArgumentException(Unit.toString())

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: ChatApiPresenter
) {
        // isAtLeast(INITIALIZED) is false only in the DESTROYED state, so assignments after
        // destruction are dropped.
        if (thisFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            presenter = value
        }
    }
}
