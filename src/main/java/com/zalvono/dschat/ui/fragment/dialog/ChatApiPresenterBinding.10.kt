/*
 * Implements a property delegate that keeps a ChatApiPresenter and ties it to the fragment's view
 * lifecycle. The constructor registers a listener on the fragment, which must implement
 * IFragmentPresenterLifecycleEventObserver or the cast throws. The setter stores the value, and
 * the listener attaches it on ON_VIEW_CREATED and detaches and cancels it on ON_DESTROY_VIEW.
 * Events that arrive before a value is set are ignored.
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

// Holds the injected presenter and attaches/detaches it along with the fragment's view.
internal class ChatApiPresenterBinding(
    private val fragment: Fragment,
    mvpView: IBaseMvpView,
) : ReadWriteProperty<Fragment, ChatApiPresenter> {
    private var _presenter: BaseCoroutinePresenter? = null

    init {
        (fragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(ChatApiPresenter::class) {
            when (it) {
                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> _presenter?.attachView(mvpView)
                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> _presenter?.let {
                    it.detachView()
                    it.cancelAll()
                }
                FragmentPresenterLifecycleEvent.ANY -> Unit
            }
        }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ChatApiPresenter {
        val presenter = _presenter
        // Throws IllegalArgumentException if read before any value was set.
        requireNotNull(presenter) {}
        return presenter as ChatApiPresenter
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: ChatApiPresenter) {
        // DESTROYED ranks below INITIALIZED, so a value set after destruction is dropped.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
