/*
 * Property delegate holding a ForwardPresenter and driving its view attachment from the fragment's
 * presenter lifecycle events. The fragment must implement
 * IFragmentPresenterLifecycleEventObserver, since the constructor casts it without a check. Once
 * setValue has stored the injected presenter, each ON_VIEW_CREATED attaches mvpView and each
 * ON_DESTROY_VIEW detaches it and cancels running work.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.fragment.ForwardPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Holds the injected presenter and attaches/detaches it along with the fragment's view.
class ForwardPresenterBinding(private val fragment: Fragment, private val mvpView: IBaseMvpView) :
    ReadWriteProperty<Fragment, ForwardPresenter> {
    /**
     * Stays null until injection, so lifecycle events that come earlier are ignored.
     */
    private var presenter: ForwardPresenter? = null

    init {
        (fragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(ForwardPresenter::class) { event ->
            when (event) {
                FragmentPresenterLifecycleEvent.ANY -> { }

                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                    presenter?.attachView(mvpView)
                }

                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                    presenter?.also {
                        it.detachView()
                        // The instance is kept after cancelling, so a view created again
                        // reattaches the same presenter.
                        it.cancelAll()
                    }
                }
            }
        }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ForwardPresenter {
        // Reading before injection throws IllegalArgumentException.
        return requireNotNull(presenter) { }
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: ForwardPresenter) {
        // Only a DESTROYED fragment fails this check, so a late injection leaves the stored
        // presenter unchanged.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            presenter = value
        }
    }
}
