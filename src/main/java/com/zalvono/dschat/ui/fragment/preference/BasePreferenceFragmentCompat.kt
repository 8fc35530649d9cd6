/*
 * Abstract base for preference screens that injects its component before
 * PreferenceFragmentCompat.onCreate runs, reports view-created and view-destroyed events to the
 * presenter lifecycle observer it delegates to, and shows progress dialogs through a
 * ProgressDialogHelper. The helper is created on attach, re-created in onViewCreated if missing,
 * and disposed and dropped in onDestroyView, so showing and dismissing work from attach until the
 * view is destroyed, and again once a new view is created. On wide screens each start resizes the
 * activity window, and list preferences open in a MaterialListPreference dialog instead of the
 * default one.
 */
package com.zalvono.dschat.ui.fragment.preference

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.zalvono.dschat.R
import com.zalvono.dschat.injection.component.IFragmentComponent
import com.zalvono.dschat.injection.component.provider.FragmentComponentProvider
import com.zalvono.dschat.injection.component.provider.IComponentProvider
import com.zalvono.dschat.ui.fragment.dialog.progress.IProgressDialogPlugin
import com.zalvono.dschat.ui.fragment.dialog.progress.ProgressDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.progress.ProgressDialogHelper
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEventObserverProvider
import com.zalvono.dschat.ui.fragment.lifecycle.IFragmentPresenterLifecycleEventObserver
import com.zalvono.dschat.util.DeviceUtil
import com.zalvono.dschat.widget.preference.MaterialListPreference
import kotlin.math.min
import kotlin.math.roundToInt

abstract class BasePreferenceFragmentCompat :
    PreferenceFragmentCompat(),
    IComponentProvider.Direct<Fragment, IFragmentComponent> by FragmentComponentProvider(),
    IFragmentPresenterLifecycleEventObserver by FragmentPresenterLifecycleEventObserverProvider(),
    ProgressDialogFragment.Callback,
    IProgressDialogPlugin {

    /**
     * Set in onAttach and onViewCreated, and cleared in onDestroyView. Progress calls made while
     * it is null do nothing.
     */
    private var _progressHelper: ProgressDialogHelper? = null

    final override fun showProgressDialog(requestId: Int?, isCancelable: Boolean) {
        _progressHelper?.showProgressDialog(activity, childFragmentManager, requestId, isCancelable)
    }

    final override fun dismissProgressDialog(isCancelable: Boolean, nextAction: () -> Unit) {
        _progressHelper?.dismissProgressDialog(lifecycleScope, isCancelable, childFragmentManager, nextAction)
    }

    /**
     * Unlike onDestroyView, this keeps the helper reference after disposing, so a later
     * showProgressDialog still reaches it.
     */
    override fun onProgressCancelRequest(requestId: Int?) {
        // Only leave dialog, and cancel the request by yourself.
        _progressHelper?.dispose(childFragmentManager)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A fresh helper on every attach, replacing any left from before.
        _progressHelper = ProgressDialogHelper()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first because super.onCreate calls onCreatePreferences, which may read
        // injected members.
        injectComponentTo(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Keeps the helper from onAttach; makes a new one only when an earlier onDestroyView
        // cleared it while the fragment stayed attached.
        _progressHelper = _progressHelper ?: ProgressDialogHelper()
        // Emitted before super.onViewCreated; ON_DESTROY_VIEW is likewise emitted before
        // super.onDestroyView.
        emitEventIfNotEquals(FragmentPresenterLifecycleEvent.ON_VIEW_CREATED)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Repeated on every start, so the window size is applied again each time.
        setStyleDialogWhenLarge()
    }

    private fun setStyleDialogWhenLarge() {
        val context = context ?: return
        val window = activity?.window ?: return
        if (!DeviceUtil.isWideSize(context)) {
            return
        }

        // Each side is the smaller of the fixed large-dialog dimension and 95% of the screen, e.g.
        // a 1000 px wide screen with a 1200 px width dimension gives min(1200, 950) = 950.
        val displayMetrics = resources.displayMetrics
        window.setLayout(
            min(
                resources.getDimensionPixelSize(R.dimen.large_dialog_width),
                (displayMetrics.widthPixels * DIALOG_SAFE_AREA_RATIO).roundToInt()
            ),
            min(
                resources.getDimensionPixelSize(R.dimen.large_dialog_height),
                (displayMetrics.heightPixels * DIALOG_SAFE_AREA_RATIO).roundToInt()
            )
        )
    }

    final override fun onDisplayPreferenceDialog(preference: Preference) {
        // ListPreference and its subclasses go to the material dialog; with no activity, or for
        // other preference types, the default dialog is used.
        if (preference is ListPreference && activity != null) {
            showMaterialListPreferenceDialog(activity!!, preference)
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    private fun showMaterialListPreferenceDialog(activity: Activity, preference: ListPreference) {
        // create a new instance of your Dialog
        val dialogFragment = MaterialListPreference.newInstance(preference.key)

        // Links the dialog back to this fragment with request code 0.
        dialogFragment.setTargetFragment(this, 0)

        // show the dialog
        dialogFragment.tryShow(activity, parentFragmentManager)
    }

    override fun onDestroyView() {
        emitEventIfNotEquals(FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW)
        super.onDestroyView()
        // Disposed after super.onDestroyView and then dropped, so later progress calls do nothing
        // until the view is created again.
        _progressHelper?.dispose(childFragmentManager)
        _progressHelper = null
    }

    companion object {
        /**
         * Caps each window side at 95% of the matching screen size.
         */
        private const val DIALOG_SAFE_AREA_RATIO = 0.95f
    }
}
