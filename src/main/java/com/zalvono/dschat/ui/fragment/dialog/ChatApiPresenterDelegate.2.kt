/*
 * Property delegate that holds an injected ChatApiPresenter for a fragment and ties the
 * presenter's view to the fragment's view events. Injection goes through setValue and reads go
 * through getValue. The listener registered at construction attaches the view when the view is
 * created, and detaches it and cancels work when the view is destroyed.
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

/**
 * Usage: add @set:Inject annotation before presenter property
 */
internal class ChatApiPresenterDelegate(
    private val fragment: Fragment,
    mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, ChatApiPresenter> {

    private var _presenter: ChatApiPresenter? = null

    init {
        // The fragment must implement IFragmentPresenterLifecycleEventObserver, or construction
        // fails with ClassCastException.
        val observer = fragment as IFragmentPresenterLifecycleEventObserver
        observer.addOnEventChangedListener(ChatApiPresenter::class) { event ->
            when (event) {
                FragmentPresenterLifecycleEvent.ANY -> Unit
                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                    _presenter?.attachView(mvpView)
                }

                // _presenter itself is kept after the view goes, so a later ON_VIEW_CREATED
                // attaches the same presenter again.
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
        // Throws IllegalArgumentException when read before any presenter has been set.
        return requireNotNull(_presenter) {}
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: ChatApiPresenter) {
        // INITIALIZED ranks above only DESTROYED, so a value assigned after the fragment is
        // destroyed is silently dropped.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
