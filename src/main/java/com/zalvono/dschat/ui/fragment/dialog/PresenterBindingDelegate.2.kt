/*
 * Holds the ChatApiPresenter injected into a fragment and ties it to the fragment's view lifecycle
 * through its presenter lifecycle events. The fragment must implement
 * IFragmentPresenterLifecycleEventObserver, or the cast in init throws. When the view is created
 * the presenter gets the view attached; when the view is destroyed it is detached and all its work
 * is cancelled.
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

internal class PresenterBindingDelegate(
    private val fragment: Fragment,
    private val mvpView: IBaseMvpView,
) : ReadWriteProperty<Fragment, ChatApiPresenter> {

    private var _presenter: ChatApiPresenter? = null

    init {
        (fragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(ChatApiPresenter::class) { event ->
            when (event) {
                FragmentPresenterLifecycleEvent.ANY -> Unit

                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> _presenter?.attachView(mvpView)

                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> _presenter?.run {
                    detachView()
                    cancelAll()
                }
            }
        }
    }

    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>,
    ): ChatApiPresenter {
        // Reading before any presenter has been set throws IllegalArgumentException.
        return requireNotNull(_presenter) {}
    }

    override fun setValue(
        thisRef: Fragment,
        property: KProperty<*>,
        value: ChatApiPresenter,
    ) {
        // Every lifecycle state except DESTROYED is at least INITIALIZED, so an assignment is
        // ignored only after the fragment is destroyed.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
