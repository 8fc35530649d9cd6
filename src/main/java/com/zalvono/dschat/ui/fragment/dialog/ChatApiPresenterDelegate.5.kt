/*
 * Keeps the injected ChatApiPresenter behind a fragment property and ties it to the fragment's
 * view lifecycle. A listener is registered when the delegate is built. Injection stores the
 * presenter through setValue. The view-created event attaches the view to the presenter. The
 * view-destroyed event detaches the view and cancels the presenter's work.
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
    private val fragment: Fragment,
    mvpView: IBaseMvpView,
) : ReadWriteProperty<Fragment, ChatApiPresenter> {

    private var _presenter: ChatApiPresenter? = null

    /**
     * The cast throws ClassCastException unless the fragment implements
     * IFragmentPresenterLifecycleEventObserver. Events that arrive before injection do nothing
     * because of the safe calls.
     */
    init {
        (fragment as IFragmentPresenterLifecycleEventObserver)
            .addOnEventChangedListener(ChatApiPresenter::class) { event ->
                when (event) {
                    FragmentPresenterLifecycleEvent.ANY -> {}
                    FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                        _presenter?.attachView(mvpView)
                    }

                    FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                        _presenter?.run {
                            detachView()
                            cancelAll()
                        }
                    }
                }
            }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ChatApiPresenter = when (val presenter = _presenter) {
        // Reading the property before any value is stored throws instead of returning null.
        null -> throw IllegalArgumentException(Unit.toString())
        else -> presenter
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: ChatApiPresenter) {
        // isAtLeast(INITIALIZED) is false only in DESTROYED, so a value set after destruction is
        // dropped.
        when (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            true -> _presenter = value
            false -> {}
        }
    }

}
