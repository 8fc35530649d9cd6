/*
 * Same mechanism as the AddChatbotPresenter delegate, but the listener is registered under
 * ChatApiPresenter::class. The host must implement IFragmentPresenterLifecycleEventObserver, or
 * construction throws ClassCastException.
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

/** Binds a [ChatApiPresenter] to the host fragment's view lifecycle. */
open class ChatApiPresenterBinding(
    private val hostFragment: Fragment,
    mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, ChatApiPresenter> {

    /**
     * Kept as the base type so the lifecycle calls work, then cast back to ChatApiPresenter on
     * read.
     */
    private var _presenter: BaseCoroutinePresenter? = null


    init {
        (hostFragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(ChatApiPresenter::class) {
            when(it) {
                FragmentPresenterLifecycleEvent.ANY -> Unit
                // Attach and detach happen only if a presenter was set before the event fires.
                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> _presenter?.attachView(mvpView)
                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> _presenter?.let {
                    it.detachView()
                    it.cancelAll()
                }
            }
        }
    }


    override fun getValue(thisRef: Fragment, property: KProperty<*>): ChatApiPresenter {
        // Throws IllegalArgumentException if read before setValue stores a presenter.
        return requireNotNull(_presenter) { Unit } as ChatApiPresenter
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: ChatApiPresenter) {
        // Skipped once the lifecycle is DESTROYED, the only state below INITIALIZED.
        if (hostFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
