/*
 * Delegates a fragment property to a presenter and drives that presenter from the fragment's view
 * lifecycle events, registered under CreateSchedulePostPresenter's class. The fragment has to
 * implement IFragmentPresenterLifecycleEventObserver, otherwise the cast at construction throws
 * ClassCastException. Each view creation attaches the given view, and each view destruction
 * detaches it and calls cancelAll, so one presenter can serve repeated view lifecycles.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.BaseCoroutinePresenter
import com.zalvono.dschat.ui.presenter.fragment.CreateSchedulePostPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class CreateSchedulePostPresenterBinding(private val fragment: Fragment, mvpView: IBaseMvpView) : ReadWriteProperty<Fragment, BaseCoroutinePresenter> {

    private var _presenter: BaseCoroutinePresenter? = null

    init {
        (fragment as IFragmentPresenterLifecycleEventObserver)
                .addOnEventChangedListener(CreateSchedulePostPresenter::class) { event ->
                    when (event) {
                        FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                            // While no presenter is assigned this is a no-op, so the presenter
                            // must be set before the view exists.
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

    override fun getValue(thisRef: Fragment, property: KProperty<*>): BaseCoroutinePresenter =
            requireNotNull(_presenter) { }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: BaseCoroutinePresenter) {
        // Writes made after the lifecycle reaches DESTROYED, the only state below INITIALIZED, are
        // ignored.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
