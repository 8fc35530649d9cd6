/*
 * Base fragment that wires dependency injection, presenter lifecycle events, optional dirty-check
 * back handling and a progress dialog into the standard fragment lifecycle. Injection runs in
 * onCreate, and view-created and view-destroyed events are emitted around the view callbacks. One
 * ProgressDialogHelper is created in onAttach and disposed in onDestroyView, then recreated in the
 * next onViewCreated. Show and dismiss calls only act while that helper exists.
 */
package com.zalvono.dschat.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.zalvono.dschat.injection.component.IFragmentComponent
import com.zalvono.dschat.injection.component.provider.FragmentComponentProvider
import com.zalvono.dschat.injection.component.provider.IComponentProvider
import com.zalvono.dschat.ui.fragment.dialog.progress.IProgressDialogPlugin
import com.zalvono.dschat.ui.fragment.dialog.progress.ProgressDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.progress.ProgressDialogHelper
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEventObserverProvider
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.MvpView
import com.zalvono.dschat.util.dirty.IDirtyCheckPlugin
import com.zalvono.dschat.data.exception.IAlertableException
import androidx.activity.addCallback
import com.zalvono.dschat.ext.showExceptionError

/**
 * Delegation expressions run at construction, so each fragment instance gets its own component
 * provider and lifecycle-event observer.
 */
abstract class BaseFragment :
    Fragment(),
    IComponentProvider.Direct<Fragment, IFragmentComponent> by FragmentComponentProvider(),
    IFragmentPresenterLifecycleEventObserver by FragmentPresenterLifecycleEventObserverProvider(),
    MvpView,
    ProgressDialogFragment.Callback,
    IProgressDialogPlugin
{
    /** Shows [ex] the app's way through the hosting activity; nothing once detached. */
    fun showExceptionError(ex: Throwable, onHandleAlertableException: ((IAlertableException) -> Boolean)? = null) {
        activity?.showExceptionError(ex, onHandleAlertableException)
    }


    // No-op default, so subclasses override it only when needed.
    override fun dismissFragmentWhenDisjoinChannel() = Unit

    private var _progressHelper: ProgressDialogHelper? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created here so a dialog can be shown before the view exists.
        _progressHelper = ProgressDialogHelper()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so injected members are ready before view callbacks.
        injectComponentTo(bind = this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Emitted before super.onViewCreated, so observers see it before subclass code placed
        // after its super call.
        emitEventIfNotEquals(FragmentPresenterLifecycleEvent.ON_VIEW_CREATED)
        super.onViewCreated(view, savedInstanceState)
        // Keeps the onAttach instance on first creation and replaces the one nulled by a previous
        // onDestroyView.
        _progressHelper = _progressHelper ?: ProgressDialogHelper()
        setDirtyCheckPluginIfImpl()
    }

    // Routes back presses through the dirty check when the fragment supports it
    private fun setDirtyCheckPluginIfImpl() {
        if (this is IDirtyCheckPlugin) {
            // Bound to viewLifecycleOwner, so the callback is removed with the view and not
            // stacked when the view is recreated.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                // Passes the dirty flag's value at the moment of the back press.
                onDirtyCheckBackPressed(isDirtyStateFlow.value)
            }
        }
    }

    override fun onDestroyView() {
        // Emitted before super.onDestroyView, while the view still exists.
        emitEventIfNotEquals(FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW)
        super.onDestroyView()
        // Dismisses any open dialog while the child fragment manager is still usable, then drops
        // the helper so show or dismiss calls do nothing until the view is created again.
        _progressHelper?.dispose(childFragmentManager)
        _progressHelper = null
    }


    /*
     * Progress Dialog
     */

    final override fun showProgressDialog(requestId: Int?, isCancelable: Boolean) {
        // The helper exists from onAttach, and again from each onViewCreated, until onDestroyView,
        // so calls outside that window are silently ignored.
        val progressHelper = _progressHelper ?: return
        progressHelper.showProgressDialog(
            activity = activity,
            fragmentManager = childFragmentManager,
            requestId = requestId,
            isCancelable = isCancelable
        )
    }

    final override fun dismissProgressDialog(isCancelable: Boolean, nextAction: () -> Unit) {
        val progressHelper = _progressHelper ?: return
        // lifecycleScope follows the fragment, not its view, so this work is not cancelled when
        // the view is destroyed.
        progressHelper.dismissProgressDialog(
            scope = lifecycleScope,
            isCancelable = isCancelable,
            fragmentManager = childFragmentManager,
            nextAction = nextAction
        )
    }

    override fun onProgressCancelRequest(requestId: Int?) {
        // Disposes the dialog state but keeps the helper, so later show calls still work.
        _progressHelper?.dispose(childFragmentManager)
    }

}
