/*
 * Base for list-pane fragments that adds dependency injection and presenter lifecycle events to
 * the standard fragment callbacks. The two interface delegates supply the injection and event
 * emission. Subclasses build their view in onCreateListView and can show errors through the
 * hosting activity.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zalvono.dschat.injection.component.IFragmentComponent
import com.zalvono.dschat.injection.component.provider.FragmentComponentProvider
import com.zalvono.dschat.injection.component.provider.IComponentProvider
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEventObserverProvider
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.data.exception.IAlertableException
import com.zalvono.dschat.ext.showExceptionError

abstract class BaseListFragment
    : Fragment(),
        IComponentProvider.Direct<Fragment, IFragmentComponent> by FragmentComponentProvider(),
        IFragmentPresenterLifecycleEventObserver by FragmentPresenterLifecycleEventObserverProvider() {
    /** Shows [ex] the app's way through the hosting activity; nothing once detached. */
    fun showExceptionError(ex: Throwable, onHandleAlertableException: ((IAlertableException) -> Boolean)? = null) {
        activity?.showExceptionError(ex, onHandleAlertableException)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and before any view is built, so injected members are ready
        // when onCreateListView runs.
        injectComponentTo(bind = this)
    }

    // Final so that every subclass builds its view through onCreateListView, whose non-null return
    // type rules out a list fragment with no view.
    final override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return onCreateListView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Emitted before super.onViewCreated, so observers get the event before any subclass code
        // that runs after its own super call.
        emitEventIfNotEquals(update = FragmentPresenterLifecycleEvent.ON_VIEW_CREATED)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Emitted while the view still exists, before super.onDestroyView tears it down.
        emitEventIfNotEquals(update = FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW)
        super.onDestroyView()
    }

    abstract fun onCreateListView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View
}
