package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.fragment.EditPostPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Ties the presenter to the view. It attaches on ON_VIEW_CREATED and detaches with all work
 * cancelled on ON_DESTROY_VIEW, so results stop reaching the view once it is gone.
 */
class EditPostPresenterDelegate(
    private val thisFragment: Fragment,
    mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, EditPostPresenter> {

    private var presenter: EditPostPresenter? = null

    init {
        (thisFragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(EditPostPresenter::class) {
            when (it) {
                FragmentPresenterLifecycleEvent.ANY -> {
                }

                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> presenter?.attachView(mvpView)
                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> presenter?.apply {
                    detachView()
                    cancelAll()
                }
            }
        }
    }

    /**
     * Reading before injection throws IllegalArgumentException.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): EditPostPresenter   = presenter ?: throw IllegalArgumentException(Unit.toString())

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: EditPostPresenter
) {
        // Assignment is dropped only when the lifecycle is DESTROYED, the one state below
        // INITIALIZED.
        if (thisFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            presenter = value
        }
    }
}
