/*
 * Keeps a ChatApiPresenter for a fragment and ties it to the fragment's presenter lifecycle
 * events. The view is attached when the view is created, and the presenter is detached with all
 * its work cancelled when the view is destroyed.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.fragment.IChatApiView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class PresenterBindingDelegate(
    private val fragment: Fragment,
    mvpView: IChatApiView,
) : ReadWriteProperty<Fragment, ChatApiPresenter> {
    private var _presenter: ChatApiPresenter? = null

    /**
     * The fragment must implement IFragmentPresenterLifecycleEventObserver, or this cast throws
     * ClassCastException at construction.
     */
    init {
        (fragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(
            ChatApiPresenter::class,
        ) { event ->
            when (event) {
                FragmentPresenterLifecycleEvent.ANY -> Unit

                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                    // Events that arrive before a presenter is set are ignored through the safe
                    // call.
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

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ChatApiPresenter {
        // Reading before any value is set throws IllegalArgumentException.
        return _presenter ?: throw IllegalArgumentException(Unit.toString())
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: ChatApiPresenter) {
        // Every state except DESTROYED is at least INITIALIZED, so a value set after destruction
        // is dropped.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
