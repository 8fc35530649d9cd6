/*
 * Property delegate that stores a ChatApiPresenter and follows the fragment's view lifecycle. The
 * constructor registers a listener keyed by ChatApiPresenter::class. On ON_VIEW_CREATED that
 * listener attaches the given view; on ON_DESTROY_VIEW it detaches the view and cancels all of the
 * presenter's work. The fragment must implement IFragmentPresenterLifecycleEventObserver, or the
 * constructor throws ClassCastException.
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

internal open class ChatApiPresenterDelegate(
    private val fragment: Fragment,
    mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, ChatApiPresenter> {

    private var _presenter: BaseCoroutinePresenter? = null

    init {
        (fragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(ChatApiPresenter::class) { event ->
            when (event) {
                FragmentPresenterLifecycleEvent.ANY -> {
                  /* Ignore */
                }

                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                    // Nothing happens if the presenter has not been assigned yet.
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
        // Throws IllegalArgumentException when read before assignment; only a ChatApiPresenter is
        // ever stored, so the cast succeeds.
        val presenter = requireNotNull(_presenter) { }
        return presenter as ChatApiPresenter
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: ChatApiPresenter) {
        // Only the DESTROYED state fails this check, so a late assignment is ignored.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
