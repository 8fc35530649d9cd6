/*
 * Property delegate that holds the presenter injected into a Fragment and ties it to the
 * Fragment's presenter lifecycle events. The constructor casts the Fragment to
 * IFragmentPresenterLifecycleEventObserver, so any other Fragment fails with ClassCastException.
 * It also registers one listener keyed by ChatApiPresenter::class. The presenter must be set
 * before ON_VIEW_CREATED for the view to be attached, because the null-safe calls skip an unset
 * presenter.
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
 * Attaches the view to the presenter when the Fragment view is created,
 * and detaches it and cancels the presenter's work when the view is destroyed.
 */
class ChatApiPresenterBinding(
    private val fragment: Fragment,
    mvpView: IBaseMvpView,
) : ReadWriteProperty<Fragment, BaseCoroutinePresenter> {

    /**
     * Stays null until setValue runs. It is not cleared when the view is destroyed, so the same
     * presenter is attached again at the next ON_VIEW_CREATED.
     */
    private var _presenter: BaseCoroutinePresenter? = null

    init {
        (fragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(ChatApiPresenter::class) {
            when (it) {
                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                    _presenter?.attachView(mvpView)
                }
                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                    _presenter?.let {
                        it.detachView()
                        it.cancelAll()
                    }
                }
                FragmentPresenterLifecycleEvent.ANY -> {
                    // no-op
                }
            }
        }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ChatApiPresenter {
        // Reading before setValue throws IllegalArgumentException. The cast throws
        // ClassCastException if setValue stored some other BaseCoroutinePresenter subtype, since
        // the setter accepts any of them.
        val presenter = requireNotNull(_presenter) {}
        return presenter as ChatApiPresenter
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: BaseCoroutinePresenter) {
        // INITIALIZED sits just above DESTROYED, so this only drops a value assigned after the
        // Fragment's lifecycle has been destroyed.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
