/*
 * Keeps the ChatApiPresenter behind a delegated Fragment property and ties it to the fragment's
 * view lifecycle. Injection writes the presenter through setValue and reads use getValue. A
 * listener registered at construction attaches the presenter to the given view on ON_VIEW_CREATED,
 * and on ON_DESTROY_VIEW detaches it and then cancels its work.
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
    private val thisFragment: Fragment,
    mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, ChatApiPresenter> {
    private var _presenter: ChatApiPresenter? = null

    init {
        (thisFragment as IFragmentPresenterLifecycleEventObserver).run {
            addOnEventChangedListener(ChatApiPresenter::class) { event ->
                when (event) {
                    FragmentPresenterLifecycleEvent.ANY -> Unit
                    FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                        _presenter?.attachView(mvpView)
                    }
                    FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                        _presenter?.let {
                            it.detachView()
                            it.cancelAll()
                        }
                    }
                }
            }
        }
    }

    /**
     * Throws IllegalArgumentException if read before a presenter was set.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): ChatApiPresenter = requireNotNull(_presenter) {}

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: ChatApiPresenter) {
        // DESTROYED is the only state below INITIALIZED, so a value set after destruction is
        // dropped.
        if (thisFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
