/*
 * Backs a Fragment property holding an AddChatbotPresenter and drives that presenter from the
 * host's presenter lifecycle events. The host must implement
 * IFragmentPresenterLifecycleEventObserver, or the cast in init throws ClassCastException when the
 * delegate is built. A value has to be set, for example by setter injection, before it is read. On
 * ON_VIEW_CREATED it attaches to mvpView, and on ON_DESTROY_VIEW it detaches and cancels its work.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.BaseCoroutinePresenter
import com.zalvono.dschat.ui.presenter.fragment.AddChatbotPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class AddChatbotPresenterBinding(
    private val hostFragment: Fragment,
    mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, AddChatbotPresenter> {

    /**
     * Stored as the base type so attachView, detachView and cancelAll can be called, and cast back
     * in getValue.
     */
    private var _presenter: BaseCoroutinePresenter? = null


    init {
        (hostFragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(AddChatbotPresenter::class) {
            when(it) {
                FragmentPresenterLifecycleEvent.ANY -> Unit
                // If no presenter has been set when an event arrives, the safe calls skip it.
                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> _presenter?.attachView(mvpView)
                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> _presenter?.let {
                    it.detachView()
                    it.cancelAll()
                }
            }
        }
    }


    override fun getValue(thisRef: Fragment, property: KProperty<*>): AddChatbotPresenter {
        // Reading before a value is set throws IllegalArgumentException.
        return requireNotNull(_presenter) { Unit } as AddChatbotPresenter
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: AddChatbotPresenter) {
        // Only DESTROYED fails this check, so a value set after the fragment is destroyed is
        // dropped.
        if (hostFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
