/*
 * Holds a presenter as a fragment property delegate and ties the presenter's view to the
 * fragment's view lifecycle. Construction registers a listener on the fragment, keyed by
 * ChatApiPresenter's class, so the fragment must implement
 * IFragmentPresenterLifecycleEventObserver or the cast throws ClassCastException. The presenter
 * has to be assigned before ON_VIEW_CREATED fires, because events that arrive while it is null do
 * nothing.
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

internal class ChatApiPresenterBinding(private val fragment: Fragment, mvpView: IBaseMvpView) : ReadWriteProperty<Fragment, BaseCoroutinePresenter> {

    private var _presenter: BaseCoroutinePresenter? = null

    init {
        (fragment as IFragmentPresenterLifecycleEventObserver)
                .addOnEventChangedListener(ChatApiPresenter::class) { event ->
                    when (event) {
                        FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                            _presenter?.attachView(mvpView)
                        }
                        FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                            _presenter?.run {
                                detachView()
                                cancelAll()
                            }
                        }
                        FragmentPresenterLifecycleEvent.ANY -> {
                        }
                    }
                }
    }

    /**
     * Reading the property before any assignment throws IllegalArgumentException from
     * requireNotNull.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): BaseCoroutinePresenter =
            requireNotNull(_presenter) { }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: BaseCoroutinePresenter) {
        // INITIALIZED covers every state except DESTROYED, so an assignment made after the
        // fragment is destroyed is silently dropped.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
