package com.zalvono.dschat.ui.activity

import android.Manifest
import android.os.SystemClock
import android.webkit.PermissionRequest
import androidx.fragment.app.FragmentActivity
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener
import com.zalvono.dschat.ext.isPermissionGranted
import com.zalvono.dschat.util.permission.DexterUtil

/**
 * Decides what to do with a Web Meeting permission request from the WebView.
 *
 * For each incoming [PermissionRequest] this handler:
 * - Maps the requested web resources to the corresponding system permission.
 * - Filters out the ones already granted at the OS level.
 * - If none are missing, fires `request.grant()` immediately and returns.
 * - Otherwise runs a Dexter request to prompt the user, then grants or denies
 *   the original WebKit request based on the result.
 *
 * Behavior notes:
 * - Only one Dexter prompt is in flight at a time; further web requests that
 *   arrive while it's running are queued and re-evaluated after the current
 *   one completes.
 * - Recent denies are debounced for [DENY_DEBOUNCE_WINDOW_MS] and any new
 *   request whose missing set is a subset of the recently denied set is
 *   auto-denied without re-prompting Dexter. Any request that introduces new
 *   permissions still goes through the prompt.
 * - Any request still in flight or queued is explicitly denied if the
 *   [FragmentActivity] is finishing or destroyed, so WebKit's internal state
 *   is never left dangling.
 *
 * Must be used on the main thread. The handler is stateful and bound to one
 * [FragmentActivity] instance.
 */
class MeetingWebPermissionHandler(
    private val _activity: FragmentActivity,
    private val _onDexterRoundDenied: () -> Unit,
) {
    private val _pendingRequestList: MutableList<PermissionRequest> = mutableListOf()
    private var _isDexterRoundInFlight: Boolean = false
    private var _lastDeniedOsPermissionSet: Set<String> = emptySet()
    private var _lastDenyElapsedRealtimeMs: Long = 0L

    /**
     * Processes the given WebKit [PermissionRequest]. Grants it immediately if
     * permissions are already present, otherwise handles the prompt and the
     * grant/deny decision asynchronously.
     *
     * Must be called on the main thread.
     */
    fun handle(request: PermissionRequest) {
        // Only audio and video capture map to OS permissions. A request for other resources alone
        // has nothing missing and is granted in full.
        val missingOsPermissionSet: Set<String> = request.resources
            .mapNotNull { resource ->
                when (resource) {
                    PermissionRequest.RESOURCE_AUDIO_CAPTURE -> Manifest.permission.RECORD_AUDIO
                    PermissionRequest.RESOURCE_VIDEO_CAPTURE -> Manifest.permission.CAMERA
                    else -> null
                }
            }
            .filterNot { osPermission -> _activity.isPermissionGranted(osPermission) }
            .toSet()

        if (missingOsPermissionSet.isEmpty()) {
            request.grant(request.resources)
            return
        }

        // Queued requests go back through handle() after the current round, so they also pass the
        // deny debounce check.
        if (_isDexterRoundInFlight) {
            _pendingRequestList.add(request)
            return
        }

        // For example, if RECORD_AUDIO was denied 1500 ms ago, a request missing only RECORD_AUDIO
        // is denied without a prompt. One also missing CAMERA is prompted again.
        if (isWithinDenyDebounceWindow(missingOsPermissionSet)) {
            request.deny()
            return
        }

        startDexterRound(request, missingOsPermissionSet)
    }

    private fun isWithinDenyDebounceWindow(missingOsPermissionSet: Set<String>): Boolean {
        // The missing set is never empty here, and the denied set starts empty, so nothing is
        // auto-denied before the first deny.
        val elapsedMs = SystemClock.elapsedRealtime() - _lastDenyElapsedRealtimeMs
        return elapsedMs <= DENY_DEBOUNCE_WINDOW_MS &&
            _lastDeniedOsPermissionSet.containsAll(missingOsPermissionSet)
    }

    private fun startDexterRound(request: PermissionRequest, missingOsPermissionSet: Set<String>) {
        _isDexterRoundInFlight = true
        DexterUtil.checkPermissionSet(
            object : BaseMultiplePermissionsListener() {
                override fun onPermissionsChecked(multiplePermissionsReport: MultiplePermissionsReport) {
                    finishDexterRound(request, multiplePermissionsReport)
                }
            },
            missingOsPermissionSet,
            _activity
        )
    }

    private fun finishDexterRound(request: PermissionRequest, report: MultiplePermissionsReport) {
        // Cleared first so that requests re-run from the queue below can start a new round.
        _isDexterRoundInFlight = false

        // Denies everything held instead of prompting for an activity that is going away.
        if (_activity.isFinishing || _activity.isDestroyed) {
            request.deny()
            _pendingRequestList.forEach { it.deny() }
            _pendingRequestList.clear()
            return
        }

        if (report.areAllPermissionsGranted()) {
            request.grant(request.resources)
        } else {
            // Holds only the permissions actually denied in this round, replacing the previous
            // set.
            _lastDeniedOsPermissionSet = report.deniedPermissionResponses
                .map { it.permissionName }
                .toSet()
            _lastDenyElapsedRealtimeMs = SystemClock.elapsedRealtime()
            request.deny()
            _onDexterRoundDenied()
        }

        // Copies the queue before clearing it, because handle() may queue requests again while it
        // runs.
        val nextQueue = _pendingRequestList.toList()
        _pendingRequestList.clear()
        nextQueue.forEach { handle(it) }
    }

    companion object {
        private const val DENY_DEBOUNCE_WINDOW_MS = 2000L
    }
}
