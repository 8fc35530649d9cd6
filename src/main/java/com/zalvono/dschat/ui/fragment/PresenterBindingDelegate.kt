/*
 * Holds the presenter behind a fragment property and ties it to the fragment's view lifecycle. A
 * presenter stored through setValue gets the MVP view when the fragment reports ON_VIEW_CREATED.
 * On ON_DESTROY_VIEW it is detached and all its work is cancelled. Reading the property before any
 * presenter was stored throws.
 */
package com.zalvono.dschat.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.BaseCoroutinePresenter
import com.zalvono.dschat.ui.presenter.fragment.SearchPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PresenterBindingDelegate(
    private val fragment: Fragment,
    mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, SearchPresenter> {

    private var _presenter: BaseCoroutinePresenter? = null

    /**
     * The fragment must implement IFragmentPresenterLifecycleEventObserver, otherwise this cast
     * throws ClassCastException while the delegate is being constructed.
     */
    init {
        (fragment as IFragmentPresenterLifecycleEventObserver).addOnEventChangedListener(SearchPresenter::class) { event ->
             when (event) {
                 FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                     _presenter?.attachView(mvpView)
                 }
                 FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                     _presenter?.let {
                         it.detachView()
                         it.cancelAll()
                     }
                 }
                 FragmentPresenterLifecycleEvent.ANY -> { }
             }
        }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): SearchPresenter = (_presenter ?: throw IllegalArgumentException(Unit.toString())) as SearchPresenter

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: SearchPresenter) {
        // INITIALIZED ranks above DESTROYED only, so an assignment is dropped only once the
        // fragment has been destroyed.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
