/*
 * Provides a base dialog fragment that injects its component, applies a dialog style and theme,
 * and returns only a hidden empty view of its own. It emits presenter lifecycle events around view
 * creation and destruction. When the subclass implements them, it wires dirty-state and
 * channel-disjoin plugins to the view lifecycle. One progress dialog helper is shared by the show,
 * dismiss and cancel calls; it exists from attach and is disposed and cleared when the view is
 * destroyed. Insets handling applies only on compact devices on API level 35 or newer.
 */
package com.zalvono.dschat.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.launchCollectInLifecycle
import com.zalvono.dschat.ext.registerOnBackPressedDispatcher
import com.zalvono.dschat.ext.tryCheckAndShow
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.injection.component.IFragmentComponent
import com.zalvono.dschat.injection.component.provider.FragmentComponentProvider
import com.zalvono.dschat.injection.component.provider.IComponentProvider
import com.zalvono.dschat.ui.activity.impl.IDialogPlugin
import com.zalvono.dschat.ui.fragment.dialog.progress.IProgressDialogPlugin
import com.zalvono.dschat.ui.fragment.dialog.progress.ProgressDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.progress.ProgressDialogHelper
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEventObserverProvider
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.ui.mvpview.MvpView
import com.zalvono.dschat.util.DeviceUtil
import com.zalvono.dschat.util.dirty.IDirtyCheckPlugin
import com.zalvono.dschat.util.disjoin.IChannelDisjoinPlugin
import com.zalvono.dschat.util.insets.InsetsOrientation
import com.zalvono.dschat.util.insets.InsetsTarget
import com.zalvono.dschat.util.insets.InsetsUtil
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import com.zalvono.dschat.data.exception.IAlertableException
import com.zalvono.dschat.ext.showExceptionError

abstract class BaseDialogFragment : DialogFragment(),
    IComponentProvider.Direct<Fragment, IFragmentComponent> by FragmentComponentProvider(),
    IFragmentPresenterLifecycleEventObserver by FragmentPresenterLifecycleEventObserverProvider(),
    IDialogPlugin,
    MvpView,
    ProgressDialogFragment.Callback,
    IProgressDialogPlugin {
    /** Shows [ex] the app's way through the hosting activity; nothing once detached. */
    fun showExceptionError(ex: Throwable, onHandleAlertableException: ((IAlertableException) -> Boolean)? = null) {
        activity?.showExceptionError(ex, onHandleAlertableException)
    }


    /**
     * Null between onDestroyView and the next onViewCreated; the show, dismiss and cancel methods
     * use safe calls, so they do nothing while it is null.
     */
    private var _progressHelper: ProgressDialogHelper? = null

    /**
     * Subclasses override this to change the style; it is read in onCreate when setStyle is
     * called.
     */
    protected open val dialogStyle: Int by unsafeLazy {
        DialogFragment.STYLE_NO_TITLE
    }

    protected open val dialogThemeRes: Int by unsafeLazy {
        R.style.Theme_App_DialogWhenLarge
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Created here so a helper exists from attach; onViewCreated only recreates it after
        // onDestroyView has cleared it.
        _progressHelper = ProgressDialogHelper()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        injectComponentTo(this)

        // setStyle runs in onCreate, before the dialog is built in onCreateDialog, so the style
        // and theme apply to that dialog.
        setStyle(dialogStyle, dialogThemeRes)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View(context).apply {
            // return an empty view, BaseDialogFragment only act as an interface
            isGone = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fragment can stay attached while its view is recreated, so the helper cleared in
        // onDestroyView is restored here.
        _progressHelper = _progressHelper ?: ProgressDialogHelper()
        // Emitted before super.onViewCreated and before the plugins below are wired to the new
        // view.
        emitEventIfNotEquals(FragmentPresenterLifecycleEvent.ON_VIEW_CREATED)

        super.onViewCreated(view, savedInstanceState)

        applyInsetsListener(view)
        setDirtyCheckPluginIfImpl()
        setChannelDisjoinPluginIfImpl()
    }

    /**
     * Subclass hook mapping views to the insets target and orientation they should receive; the
     * default empty map passes no custom views.
     */
    protected open fun getCustomInsets(): Map<View, Pair<InsetsTarget, InsetsOrientation>> {
        return emptyMap()
    }

    private fun applyInsetsListener(view: View) {
        val context = context
        // Needs a context, a compact device and API level 35 (VANILLA_ICE_CREAM) or newer;
        // otherwise getCustomInsets is never called.
        if (context != null && DeviceUtil.isCompactSize(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            InsetsUtil.setInsetsListener(view, getCustomInsets())
        }
    }

    /**
     * Setup the dirty check plugin if this [BaseDialogFragment] implement [IDirtyCheckPlugin].
     */
    private fun setDirtyCheckPluginIfImpl() {
        if (this is IDirtyCheckPlugin) {
            viewLifecycleOwner.lifecycleScope.launch {
                isDirtyStateFlow.collectLatest {
                    // While there are unsaved changes, a tap outside does not close the dialog.
                    // This runs in the view's lifecycleScope, so it lasts for the view's life.
                    dialog?.setCanceledOnTouchOutside(!it)
                }
            }

            // The dirty value is read from the state flow at the moment back is pressed and passed
            // to the plugin's handler.
            registerOnBackPressedDispatcher { onDirtyCheckBackPressed(isDirtyStateFlow.value) }
        }
    }

    /**
     * Setup the channel disjoin plugin if this [BaseDialogFragment] implement [IChannelDisjoinPlugin].
     */
    private fun setChannelDisjoinPluginIfImpl() {
        if (this is IChannelDisjoinPlugin) {
            // Only events whose channelId equals watchedChannelId reach onChannelDisjoinEvent, and
            // collection is bound to the view lifecycle owner rather than the fragment.
            channelDisjoinEventFlow
                .filter { it.channelId == watchedChannelId }
                .launchCollectInLifecycle(viewLifecycleOwner) {
                    onChannelDisjoinEvent(it)
                }
        }
    }

    override fun onDestroyView() {
        // Emitted before super.onDestroyView, the same order ON_VIEW_CREATED uses with
        // super.onViewCreated.
        emitEventIfNotEquals(FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW)

        super.onDestroyView()

        // Disposes any progress dialog in the child fragment manager before the helper reference
        // is dropped.
        _progressHelper?.dispose(childFragmentManager)

        // Once this is null, show and dismiss calls do nothing until the view is created again.
        _progressHelper = null
    }

    /**
     * The activity is passed through as it is and may be null once the fragment is detached.
     */
    final override fun showProgressDialog(requestId: Int?, isCancelable: Boolean) {
        _progressHelper?.showProgressDialog(
            activity = activity,
            fragmentManager = childFragmentManager,
            requestId = requestId,
            isCancelable = isCancelable,
        )
    }

    final override fun dismissProgressDialog(isCancelable: Boolean, nextAction: () -> Unit) {
        // Uses the fragment's lifecycleScope rather than the view's and hands nextAction to the
        // helper.
        _progressHelper?.dismissProgressDialog(
            scope = lifecycleScope,
            isCancelable = isCancelable,
            fragmentManager = childFragmentManager,
            nextAction = nextAction,
        )
    }

    override fun onProgressCancelRequest(requestId: Int?) {
        // Any cancel request disposes the progress dialog, whatever its requestId.
        _progressHelper?.dispose(childFragmentManager)
    }

    final override fun tryShow(
        activity: Activity,
        fragmentManager: FragmentManager,
    ) {
        // The key is the runtime subclass's simple name, so instances of the same subclass share
        // one key; a class without a simple name gets an empty key.
        this@BaseDialogFragment.tryCheckAndShow(
            activity = activity,
            fragmentManager = fragmentManager,
            key = this@BaseDialogFragment::class.simpleName.orEmpty(),
        )
    }

    /**
     * Overridden with a no-op; channel disjoin events are handled through
     * setChannelDisjoinPluginIfImpl instead.
     */
    @Deprecated("This method no longer use")
    override fun dismissFragmentWhenDisjoinChannel() {
        // no use
    }
}
