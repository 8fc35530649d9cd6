/*
 * Property delegate that holds an AddTeamPresenter and ties it to the fragment's view lifecycle.
 * The constructor registers a listener keyed by the presenter class. That listener attaches the
 * view on ON_VIEW_CREATED, and on ON_DESTROY_VIEW it detaches the view and cancels the presenter's
 * work. The fragment must implement IFragmentPresenterLifecycleEventObserver, or construction
 * throws ClassCastException.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.BaseCoroutinePresenter
import com.zalvono.dschat.ui.presenter.fragment.AddTeamPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal open class AddTeamPresenterDelegate(
    private val fragment: Fragment,
    mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, AddTeamPresenter> {

    private var _presenter: BaseCoroutinePresenter? = null

    init {
        (fragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(AddTeamPresenter::class) { event ->
            when (event) {
                FragmentPresenterLifecycleEvent.ANY -> {
                  /* Ignore */
                }

                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                    // Events that arrive before any assignment find null and do nothing.
                    _presenter?.attachView(mvpView)
                }

                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                    _presenter?.apply {
                        detachView()
                        cancelAll()
                    }
                }
            }
        }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): AddTeamPresenter {
        // Reading before any assignment throws IllegalArgumentException; the cast holds because
        // setValue only stores an AddTeamPresenter.
        val presenter = requireNotNull(_presenter) { }
        return presenter as AddTeamPresenter
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: AddTeamPresenter) {
        // This check is false only in the DESTROYED state, so an assignment after destruction is
        // dropped.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
