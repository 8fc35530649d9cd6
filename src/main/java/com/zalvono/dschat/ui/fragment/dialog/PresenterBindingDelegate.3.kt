/*
 * Keeps a fragment's presenter and binds it to the fragment's view lifecycle through a listener
 * registered in the constructor. The presenter must be assigned through setValue before any read,
 * since getValue throws on null. Because the presenter lives in this delegate rather than in the
 * view, it outlives view recreation: each new view is attached on creation and released on
 * destruction.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.BaseCoroutinePresenter
import com.zalvono.dschat.ui.presenter.ChatApiPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PresenterBindingDelegate : ReadWriteProperty<Fragment, BaseCoroutinePresenter> {

    private val thisPresenterBinding: Fragment
    private var _presenter: BaseCoroutinePresenter? = null

    constructor(thisPresenterBinding: Fragment, mvpView: IBaseMvpView) {
        this.thisPresenterBinding = thisPresenterBinding
        // Smart cast that requires the fragment to implement the observer interface; otherwise
        // construction throws ClassCastException.
        thisPresenterBinding as IFragmentPresenterLifecycleEventObserver
        thisPresenterBinding.addOnEventChangedListener(ChatApiPresenter::class) {
            when (it) {
                FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                    // Detaches and calls cancelAll so the presenter no longer holds the destroyed
                    // view.
                    _presenter?.apply {
                        detachView()
                        cancelAll()
                    }
                }

                FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                    _presenter?.attachView(mvpView)
                }

                else -> {
                }
            }
        }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): BaseCoroutinePresenter {
        return requireNotNull(_presenter) { }
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: BaseCoroutinePresenter) {
        if (thisPresenterBinding.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            _presenter = value
        }
    }
}
