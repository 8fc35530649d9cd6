/*
 * Stores a fragment's presenter behind a property delegate and ties it to the fragment's view
 * lifecycle through a listener registered under DeletePostPresenter::class. Assign the presenter
 * before the view is created, because attaching happens only on ON_VIEW_CREATED. Reading before
 * any assignment throws.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.BaseCoroutinePresenter
import com.zalvono.dschat.ui.presenter.DeletePostPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeletePostPresenterBinding(
        private val thisPresenterBinding: Fragment,
        mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, BaseCoroutinePresenter> {
    private var presenter: BaseCoroutinePresenter? = null

    init {
        (thisPresenterBinding as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(DeletePostPresenter::class) { event ->
            when (event) {
                FragmentPresenterLifecycleEvent.ANY -> Unit
                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> presenter?.attachView(mvpView)
                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> presenter?.run {
                    // The view is detached before cancelAll. The presenter stays stored, so it is
                    // attached again on the next ON_VIEW_CREATED.
                    detachView()
                    cancelAll()
                }
            }
        }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): BaseCoroutinePresenter {
        return presenter ?: throw IllegalArgumentException(Unit.toString())
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: BaseCoroutinePresenter) {
        // Every state except DESTROYED passes, so an assignment made after destruction is silently
        // dropped.
        if (thisPresenterBinding.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            this.presenter = value
        }
    }
}
