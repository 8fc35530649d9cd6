/*
 * Gives a fragment an EditProfilePresenter property whose presenter follows the fragment's view
 * lifecycle. Construction registers a listener through the fragment, which must implement
 * IFragmentPresenterLifecycleEventObserver. Once a presenter has been assigned, each
 * ON_VIEW_CREATED attaches the supplied view. Each ON_DESTROY_VIEW detaches it and cancels the
 * presenter's work.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.fragment.EditProfilePresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class EditProfilePresenterDelegate(
    private val fragment: Fragment,
    mvpView: IBaseMvpView,
) : ReadWriteProperty<Fragment, EditProfilePresenter> {

    /**
     * Stays null until an accepted assignment. Until then, the lifecycle events are ignored.
     */
    private var _presenter: EditProfilePresenter? = null

    init {
        (fragment as IFragmentPresenterLifecycleEventObserver)
            .addOnEventChangedListener(EditProfilePresenter::class) { event ->
                when (event) {
                    FragmentPresenterLifecycleEvent.ANY -> Unit
                    // Events that arrive before injection do nothing because of the safe call.
                    FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                        _presenter?.attachView(mvpView)
                    }
                    FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                        _presenter?.run {
                            detachView()
                            cancelAll()
                        }
                    }
                }
            }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): EditProfilePresenter {
        // Throws IllegalArgumentException when read before a presenter has been stored.
        return requireNotNull(_presenter) {}
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: EditProfilePresenter) {
        // Only a DESTROYED lifecycle fails this check, so late assignments after destruction are
        // discarded.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
