/*
 * Keeps one ChatApiPresenter for a fragment property and ties it to the fragment's view lifecycle.
 * Injection stores the presenter through setValue. A listener registered at construction then
 * attaches the view on ON_VIEW_CREATED, and detaches it and cancels its work on ON_DESTROY_VIEW.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.BaseCoroutinePresenter
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Holds the injected presenter and attaches it to the fragment's view lifecycle. */
internal class ApiPresenterDelegate(
    private val fragment: Fragment,
    mvpView: IBaseMvpView,
) : ReadWriteProperty<Fragment, ChatApiPresenter> {
    /**
     * Stays null until setValue runs, so lifecycle events before injection do nothing.
     */
    private var _presenter: BaseCoroutinePresenter? = null

    /**
     * The cast throws if the fragment does not implement the observer interface.
     */
    init {
        (fragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(
            ChatApiPresenter::class,
        ) {
            when (it) {
                FragmentPresenterLifecycleEvent.ANY -> Unit
                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> _presenter?.attachView(mvpView)
                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                    _presenter?.run {
                        detachView()
                        cancelAll()
                    }
                }
            }
        }
    }

    /**
     * Reading before injection fails in requireNotNull.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): ChatApiPresenter =
        requireNotNull(_presenter) { } as ChatApiPresenter

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: ChatApiPresenter) {
        // INITIALIZED ranks above only DESTROYED, so an assignment is dropped only once the
        // fragment is destroyed.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
