/*
 * Keeps the injected AddChannelPresenter for a fragment and ties it to the fragment's view
 * lifecycle. It registers for the fragment's presenter lifecycle events under the presenter class.
 * It attaches the MVP view when the view is created, and detaches and cancels all presenter work
 * when the view is destroyed. The fragment must implement
 * IFragmentPresenterLifecycleEventObserver, or the cast in init throws.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.BaseCoroutinePresenter
import com.zalvono.dschat.ui.presenter.fragment.AddChannelPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class AddChannelPresenterBinding(
    private val fragment: Fragment,
    mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, AddChannelPresenter> {

    private var _presenter: BaseCoroutinePresenter? = null

    init {
        (fragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(AddChannelPresenter::class) {
            // Events that arrive before a presenter is set are skipped by the safe calls.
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

    override fun getValue(thisRef: Fragment, property: KProperty<*>): AddChannelPresenter {
        // Throws IllegalArgumentException when read before a presenter has been set.
        return requireNotNull(_presenter) {} as AddChannelPresenter
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: AddChannelPresenter) {
        // INITIALIZED is above DESTROYED, so a value is stored in every state except DESTROYED,
        // where it is dropped.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
