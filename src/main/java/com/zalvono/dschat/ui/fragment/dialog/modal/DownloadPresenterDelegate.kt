/*
 * A property delegate whose getValue and setValue read and write a stored presenter, while a
 * listener registered at construction attaches and detaches that presenter on the fragment's view
 * events.
 */
package com.zalvono.dschat.ui.fragment.dialog.modal

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.IBaseMvpView
import com.zalvono.dschat.ui.presenter.fragment.DownloadPresenter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds the fragment's presenter and binds it to the fragment's presenter lifecycle events:
 * the view is attached when the view is created, and detached (with all work cancelled)
 * when the view is destroyed.
 */
class DownloadPresenterDelegate(private val fragment: Fragment, mvpView: IBaseMvpView) :
    ReadWriteProperty<Fragment, DownloadPresenter> {

    /**
     * Null until setValue runs; getValue throws IllegalArgumentException before then.
     */
    private var presenter: DownloadPresenter? = null

    /**
     * The cast throws ClassCastException if the fragment does not implement
     * IFragmentPresenterLifecycleEventObserver.
     */
    init {
        (fragment as IFragmentPresenterLifecycleEventObserver)
            .addOnEventChangedListener(DownloadPresenter::class) { event ->
                when (event) {
                    FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> {
                        // The safe call makes events that arrive before a presenter is set do
                        // nothing.
                        presenter?.attachView(mvpView)
                    }
                    FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> {
                        presenter?.apply {
                            detachView()
                            cancelAll()
                        }
                    }
                    FragmentPresenterLifecycleEvent.ANY -> Unit
                }
            }
    }

    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): DownloadPresenter = requireNotNull(presenter) {}

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: DownloadPresenter) {
        // Among Lifecycle states only DESTROYED ranks below INITIALIZED, so assignments are
        // ignored once the fragment is destroyed.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            presenter = value
        }
    }
}
