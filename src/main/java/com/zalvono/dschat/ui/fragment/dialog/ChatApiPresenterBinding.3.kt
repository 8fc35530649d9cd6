/*
 * Property delegate that stores a fragment's ChatApiPresenter and follows the fragment's presenter
 * lifecycle events. Its init block registers, under the presenter class, a listener that attaches
 * the given view on ON_VIEW_CREATED. On ON_DESTROY_VIEW the same listener detaches the view and
 * cancels all pending work. Getting the value before injection fails with IllegalArgumentException
 * from requireNotNull.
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

internal class ChatApiPresenterBinding(
    private val fragment: Fragment,
    mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, ChatApiPresenter> {

    private var _presenter: ChatApiPresenter? = null

    init {
        // The fragment must implement the observer interface, or construction throws
        // ClassCastException.
        val observer = fragment as IFragmentPresenterLifecycleEventObserver

        observer.addOnEventChangedListener(ChatApiPresenter::class) { event ->
            when (event) {
                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                    // Does nothing if no presenter has been injected yet.
                    _presenter?.attachView(mvpView)
                }

                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                    _presenter?.let {
                        it.detachView()
                        it.cancelAll()
                    }
                }

                FragmentPresenterLifecycleEvent.ANY -> {}
            }
        }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ChatApiPresenter {
        return requireNotNull(_presenter) {}
    }

    override fun setValue(
        thisRef: Fragment,
        property: KProperty<*>,
        value: ChatApiPresenter
    ) {
        // Assignments are kept in every state but DESTROYED, since DESTROYED is the only state
        // below INITIALIZED.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
