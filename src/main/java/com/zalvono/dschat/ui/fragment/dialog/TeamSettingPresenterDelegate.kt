/*
 * Keeps one TeamSettingPresenter for a fragment property and binds it to the fragment's view
 * lifecycle. The presenter arrives through setValue. The listener registered in init attaches the
 * view once the view is created, and detaches it and cancels all its work when the view is
 * destroyed. getValue returns the stored presenter cast back to its concrete type.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.BaseCoroutinePresenter
import com.zalvono.dschat.ui.presenter.fragment.TeamSettingPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Holds the injected presenter and attaches it to the fragment's view lifecycle. */
internal class TeamSettingPresenterDelegate(
    private val fragment: Fragment,
    mvpView: IBaseMvpView,
) : ReadWriteProperty<Fragment, TeamSettingPresenter> {
    /**
     * Null until injection, so lifecycle events that arrive earlier are ignored through the safe
     * calls.
     */
    private var _presenter: BaseCoroutinePresenter? = null

    /**
     * Registered under the TeamSettingPresenter class; the cast fails if the fragment is not an
     * event observer.
     */
    init {
        (fragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(
            TeamSettingPresenter::class,
        ) {
            when (it) {
                FragmentPresenterLifecycleEvent.ANY -> Unit
                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> _presenter?.attachView(mvpView)
                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                    _presenter?.run {
                        detachView()
                        cancelAll()
                    }
                }
            }
        }
    }

    /**
     * Throws from requireNotNull if read before setValue has stored a presenter.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): TeamSettingPresenter =
        requireNotNull(_presenter) { } as TeamSettingPresenter

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: TeamSettingPresenter) {
        // Only a DESTROYED lifecycle fails this check, so injection after destruction is ignored.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
