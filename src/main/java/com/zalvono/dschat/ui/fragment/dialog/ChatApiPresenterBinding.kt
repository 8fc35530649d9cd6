/*
 * Holds the injected ChatApiPresenter behind a property delegate and links it to the fragment's
 * presenter lifecycle events. The presenter is attached to the MVP view on ON_VIEW_CREATED and
 * detached and cancelled on ON_DESTROY_VIEW. Reading the property is only valid after the setter
 * has stored a value. The fragment has to implement IFragmentPresenterLifecycleEventObserver,
 * otherwise init fails on the cast.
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

/**
 * Holds the presenter and attaches it to the view while the fragment's view exists.
 */
internal class ChatApiPresenterBinding(
    private val fragment: Fragment,
    mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, ChatApiPresenter> {

    private var _presenter: BaseCoroutinePresenter? = null

    init {
        (fragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(ChatApiPresenter::class) {
            // Events that come before injection find no presenter and do nothing; ANY is ignored.
            when (it) {
                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                    _presenter?.attachView(mvpView)
                }
                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                    _presenter?.apply {
                        detachView()
                        cancelAll()
                    }
                }
                FragmentPresenterLifecycleEvent.ANY -> {}
            }
        }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ChatApiPresenter {
        // Throws IllegalArgumentException when no presenter has been stored yet.
        return requireNotNull(_presenter) {} as ChatApiPresenter
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: ChatApiPresenter) {
        // Every state above DESTROYED passes this check, so only a destroyed fragment drops the
        // value.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
