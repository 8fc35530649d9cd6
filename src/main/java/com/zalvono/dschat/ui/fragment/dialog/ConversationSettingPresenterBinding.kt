/*
 * Holds the ConversationSettingPresenter for a delegated Fragment property and follows the
 * fragment's view lifecycle. Injection stores the presenter through setValue, and getValue returns
 * it. The listener registered in init attaches the presenter to the given view when the view is
 * created. When the view is destroyed, it detaches the presenter first and only then cancels its
 * pending work.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.fragment.ConversationSettingPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class ConversationSettingPresenterBinding(
    private val thisFragment: Fragment,
    mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, ConversationSettingPresenter> {
    private var _presenter: ConversationSettingPresenter? = null

    init {
        (thisFragment as IFragmentPresenterLifecycleEventObserver).run {
            addOnEventChangedListener(ConversationSettingPresenter::class) { event ->
                when (event) {
                    FragmentPresenterLifecycleEvent.ANY -> Unit
                    FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                        _presenter?.attachView(mvpView)
                    }
                    FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                        _presenter?.let {
                            it.detachView()
                            it.cancelAll()
                        }
                    }
                }
            }
        }
    }

    /**
     * Reading before any presenter was stored throws IllegalArgumentException.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): ConversationSettingPresenter = requireNotNull(_presenter) {}

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: ConversationSettingPresenter) {
        // Only DESTROYED ranks below INITIALIZED, so an assignment after destruction is ignored.
        if (thisFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
