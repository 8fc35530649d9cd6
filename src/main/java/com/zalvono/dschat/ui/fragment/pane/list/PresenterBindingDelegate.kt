/*
 * Holds the list screen's presenter as a delegated property and ties it to the fragment's view
 * lifecycle. A listener registered at construction attaches the stored presenter to the view on
 * ON_VIEW_CREATED. On ON_DESTROY_VIEW it detaches the presenter and cancels its coroutine work.
 * The fragment must implement IFragmentPresenterLifecycleEventObserver, or construction fails on
 * the cast. The presenter must be assigned before ON_VIEW_CREATED for that attach to happen.
 * Reading it before assignment throws IllegalArgumentException.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.BaseCoroutinePresenter
import com.zalvono.dschat.ui.presenter.fragment.CollectionListTabItemPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PresenterBindingDelegate(
        private val fragment: Fragment,
        mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, BaseCoroutinePresenter> {

    /**
     * The presenter is not cleared when the view is destroyed, so a recreated view is attached to
     * the same presenter.
     */
    private var _presenter: BaseCoroutinePresenter? = null

    // Create Lifecycle based action
    init {
        (fragment as IFragmentPresenterLifecycleEventObserver)
                .addOnEventChangedListener(CollectionListTabItemPresenter::class) {
                    when (it) {

                        FragmentPresenterLifecycleEvent.ANY -> {
                            // Do nothing
                        }

                        FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                            _presenter?.attachView(mvpView)
                        }

                        FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                            // Detach & cancel coroutine operations
                            _presenter?.apply {
                                detachView()
                                cancelAll()
                            }
                        }
                    }
                }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): BaseCoroutinePresenter {
        return _presenter ?: throw IllegalArgumentException(
                when {
                    else -> {
                        Unit
                    }
                }.toString())
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: BaseCoroutinePresenter) {
        // INITIALIZED is the lowest state above DESTROYED, so only assignments made after the
        // fragment is destroyed are dropped.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
