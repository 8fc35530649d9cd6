/*
 * Keeps a ChatApiPresenter for a fragment and attaches or releases it as the fragment's view comes
 * and goes. The presenter is stored by setValue and read by getValue. The listener registered in
 * init attaches the given view on ON_VIEW_CREATED, then detaches it and cancels the presenter's
 * work on ON_DESTROY_VIEW.
 */
package com.zalvono.dschat.ui.fragment.preference

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Automatically attach/detach/cancel the presenter upon corresponding fragment lifecycle event
 */
class PresenterBindingProperty(
    private val fragment: Fragment,
    mvpView: IBaseMvpView,
) : ReadWriteProperty<Fragment, ChatApiPresenter> {
    /**
     * Stays null until setValue runs. It is not cleared on ON_DESTROY_VIEW, so the same presenter
     * is attached again when a new view is created.
     */
    private var _presenter: ChatApiPresenter? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ChatApiPresenter {
        // Reading the property before a presenter has been set throws IllegalArgumentException.
        return requireNotNull(_presenter) { Unit }
    }

    override fun setValue(
        thisRef: Fragment,
        property: KProperty<*>,
        value: ChatApiPresenter
    ) {
        // DESTROYED is the only state below INITIALIZED, so this only rejects assignments made
        // after the fragment is destroyed.
        if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            // Ignore the value once the fragment has been destroyed
            return
        }
        _presenter = value
    }

    /**
     * The fragment must implement IFragmentPresenterLifecycleEventObserver, otherwise this cast
     * throws while the delegate is being constructed.
     */
    init {
        (fragment as IFragmentPresenterLifecycleEventObserver)
            .addOnEventChangedListener(ChatApiPresenter::class) { event ->
                when (event) {
                    FragmentPresenterLifecycleEvent.ANY -> Unit
                    FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                        // If no presenter has been set by this event, the view is not attached for
                        // this view lifecycle.
                        _presenter?.attachView(mvpView)
                    }
                    FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                        // The view is detached first and then pending work is cancelled, so
                        // cancelled work does not call back into a destroyed view.
                        _presenter?.also {
                            it.detachView()
                            it.cancelAll()
                        }
                    }
                }
            }
    }
}
