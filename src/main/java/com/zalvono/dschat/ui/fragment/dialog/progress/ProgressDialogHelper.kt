/*
 * Coordinates a single tagged progress dialog. Showing is skipped while one already exists, and
 * dismissal is delayed so the dialog stays up for at least PROGRESS_MIN_DURATION after the last
 * show. The pending dismissal job and the show timestamp are the state shared between calls.
 */
package com.zalvono.dschat.ui.fragment.dialog.progress

import android.app.Activity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProgressDialogHelper {

    private var _delayJob: Job? = null
    private var _showTimestamp = 0L

    private fun getProgressDialog(fragmentManager: FragmentManager): ProgressDialogFragment? {
        return fragmentManager.findFragmentByTag(ProgressDialogFragment.TAG) as? ProgressDialogFragment
    }

    fun showProgressDialog(activity: Activity?, fragmentManager: FragmentManager, requestId: Int?, isCancelable: Boolean) {
        if (activity != null && getProgressDialog(fragmentManager) == null) {
            ProgressDialogFragment.newInstance(requestId, isCancelable).tryShow(activity, fragmentManager)
            _showTimestamp = System.currentTimeMillis()
        }
    }

    fun dismissProgressDialog(scope: LifecycleCoroutineScope, isCancelable: Boolean, fragmentManager: FragmentManager, nextAction: () -> Unit) {
        // A newer dismiss call replaces a pending one, and the replaced call's nextAction then
        // never runs.
        _delayJob?.cancel()
        val dialog = getProgressDialog(fragmentManager)
        dialog?.isCancelable = isCancelable
        _delayJob = scope.launch(Dispatchers.Main.immediate) {
            // Keep the dialog visible for at least the minimum duration
            val delay = ProgressDialogFragment.PROGRESS_MIN_DURATION.inWholeMilliseconds - (System.currentTimeMillis() - _showTimestamp)
            delay(delay)
            cleanupDialog(fragmentManager)
            nextAction()
        }
    }

    fun dispose(fragmentManager: FragmentManager) {
        // Dismisses at once and cancels any pending job, so that job's nextAction is skipped.
        cleanupDialog(fragmentManager)
        _delayJob?.cancel()
        _delayJob = null
    }

    private fun cleanupDialog(fragmentManager: FragmentManager) {
        getProgressDialog(fragmentManager)?.dismissAllowingStateLoss()
    }
}
