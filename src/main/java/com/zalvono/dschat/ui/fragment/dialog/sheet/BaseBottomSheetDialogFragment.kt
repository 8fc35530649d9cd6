/*
 * Base class for the app's bottom-sheet dialogs: it injects the fragment component in onCreate,
 * reports view creation and destruction to the presenter lifecycle observer delegate, and, when a
 * subclass also implements IChannelDisjoinPlugin, forwards disjoin events for its watched channel
 * while the view exists. Component injection and lifecycle observing come from interface
 * delegates, so subclasses only add their own content. Showing goes through tryShow, which tags
 * the sheet with its class name.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvono.dschat.ext.launchCollectInLifecycle
import com.zalvono.dschat.ext.tryCheckAndShow
import com.zalvono.dschat.injection.component.IFragmentComponent
import com.zalvono.dschat.injection.component.provider.FragmentComponentProvider
import com.zalvono.dschat.injection.component.provider.IComponentProvider
import com.zalvono.dschat.ui.activity.impl.IDialogPlugin
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEventObserverProvider
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.util.disjoin.IChannelDisjoinPlugin
import kotlinx.coroutines.flow.filter
import com.zalvono.dschat.data.exception.IAlertableException
import com.zalvono.dschat.ext.showExceptionError

abstract class BaseBottomSheetDialogFragment :
    BottomSheetDialogFragment(),
    IDialogPlugin,
    IComponentProvider.Direct<Fragment, IFragmentComponent> by FragmentComponentProvider(),
    IFragmentPresenterLifecycleEventObserver by FragmentPresenterLifecycleEventObserverProvider() {
    /** Shows [ex] the app's way through the hosting activity; nothing once detached. */
    fun showExceptionError(ex: Throwable, onHandleAlertableException: ((IAlertableException) -> Boolean)? = null) {
        activity?.showExceptionError(ex, onHandleAlertableException)
    }


    /**
     * Null before the dialog is created or when the dialog is not a BottomSheetDialog, so callers
     * must handle null before changing sheet state.
     */
    protected val mSheetBehavior: BottomSheetBehavior<FrameLayout>?
        get() {
            return (dialog as? BottomSheetDialog)?.behavior
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so dependencies are in place before onCreateView builds any
        // view.
        injectComponentTo(this)
    }

    // Invisible placeholder view
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        View(context).apply {
            isGone = true
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Emitted before super.onViewCreated, so observers see ON_VIEW_CREATED ahead of anything a
        // subclass does after its own super call.
        emitEventIfNotEquals(FragmentPresenterLifecycleEvent.ON_VIEW_CREATED)
        super.onViewCreated(view, savedInstanceState)
        // Needs viewLifecycleOwner, which exists only between onCreateView and onDestroyView.
        setChannelDisjoinPluginIfImpl()
    }

    private fun setChannelDisjoinPluginIfImpl() {
        // The smart cast lets channelDisjoinEventFlow, watchedChannelId and onChannelDisjoinEvent
        // resolve against the plugin; events for other channels are dropped, and collection is
        // tied to viewLifecycleOwner rather than the fragment.
        if (this is IChannelDisjoinPlugin) {
            channelDisjoinEventFlow
                .filter { it.channelId == watchedChannelId }
                .launchCollectInLifecycle(viewLifecycleOwner) { onChannelDisjoinEvent(it) }
        }
    }

    override fun onDestroyView() {
        // Emitted before super.onDestroyView, while the view still exists.
        emitEventIfNotEquals(FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW)
        super.onDestroyView()
    }

    override fun tryShow(activity: Activity, fragmentManager: FragmentManager) {
        // simpleName is null for anonymous classes, so orEmpty keeps the tag argument non-null;
        // two sheets of the same class get the same tag.
        tryCheckAndShow(
            activity,
            fragmentManager,
            this::class.simpleName.orEmpty()
        )
    }
}
