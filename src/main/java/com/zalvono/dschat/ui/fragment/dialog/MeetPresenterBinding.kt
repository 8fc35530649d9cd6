/*
 * Lets a fragment declare its meet presenter by delegation while tying that presenter to the
 * fragment's view. The init block casts the fragment to IFragmentPresenterLifecycleEventObserver
 * and subscribes under MeetPresenter's class; ON_VIEW_CREATED attaches the view passed to the
 * constructor, ON_DESTROY_VIEW detaches it and cancels the presenter's work, and ANY is ignored.
 * setValue must run before reads, which otherwise fail the require check.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.BaseCoroutinePresenter
import com.zalvono.dschat.ui.presenter.MeetPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

private class MeetPresenterBinding(
    private val fragment: Fragment,
    mvpView: IBaseMvpView
) : ReadWriteProperty<Fragment, BaseCoroutinePresenter> {

    private var _presenter: BaseCoroutinePresenter? = null
    init {
        (fragment as IFragmentPresenterLifecycleEventObserver)
            .addOnEventChangedListener(MeetPresenter::class) { event ->
                when (event) {
                    FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                        _presenter?.attachView(mvpView)
                    }
                    FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                        _presenter?.apply {
                            detachView()
                            cancelAll()
                        }
                    }
                    FragmentPresenterLifecycleEvent.ANY -> {
                        // no op
                    }
                }
            }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): BaseCoroutinePresenter {
        val result = _presenter
        // require smart-casts result so it can be returned as non-null.
        require(result != null) {}
        return result
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: BaseCoroutinePresenter) {
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            // Reached in every lifecycle state except DESTROYED, for example CREATED or RESUMED.
            _presenter = value
        }
    }
}
