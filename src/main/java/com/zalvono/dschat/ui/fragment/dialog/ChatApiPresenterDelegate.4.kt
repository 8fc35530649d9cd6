/*
 * Holds one ChatApiPresenter for a fragment and ties it to the fragment's view lifecycle. The
 * constructor subscribes to the fragment's presenter lifecycle events. The fragment must implement
 * IFragmentPresenterLifecycleEventObserver, or the cast throws. After injection stores a presenter
 * through setValue, each view creation attaches the given view to it. Each view destruction
 * detaches the view and cancels its work.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class ChatApiPresenterDelegate(
    private val fragment: Fragment,
    mvpView: IBaseMvpView,
) : ReadWriteProperty<Fragment, ChatApiPresenter> {

    /**
     * Stays null until setValue accepts a value. Before that, the lifecycle callbacks skip the
     * presenter.
     */
    private var _presenter: ChatApiPresenter? = null

    /**
     * A view-destroy event detaches and cancels, so a recreated view gets a fresh attach on its
     * next ON_VIEW_CREATED.
     */
    init {
        (fragment as IFragmentPresenterLifecycleEventObserver)
            .addOnEventChangedListener(ChatApiPresenter::class) { event ->
                when (event) {
                    FragmentPresenterLifecycleEvent.ANY -> Unit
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

    /**
     * Reading the property before any accepted assignment fails with IllegalArgumentException.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): ChatApiPresenter {
        return requireNotNull(_presenter) {}
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: ChatApiPresenter) {
        // INITIALIZED is the lowest state except DESTROYED, so only an assignment made after
        // destruction is dropped.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
