/*
 * Holds at most one of two screen wake locks for meeting screens: a proximity lock during a call,
 * or a partial CPU lock plus the window's keep-screen-on flag in a room. Each acquire method first
 * releases the other mode, so switching modes swaps one lock for the other. A held lock is
 * acquired with a timeout and kept alive by a coroutine in the caller's lifecycle scope. That
 * coroutine's job is shared by both modes, and each release path cancels it, so the lock lapses
 * once renewal stops.
 */
package com.zalvono.dschat.util.helper

import android.content.Context
import android.os.PowerManager
import android.util.Log
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.minutes

@Singleton
class WakeLockHelper @Inject constructor(
    @ApplicationContext private val _appContext: Context
) {
    companion object {
        private val TAG = WakeLockHelper::class.simpleName ?: ""
        private val TAG_MEETING_CALL = "$TAG:meeting_call"
        private val TAG_MEETING_ROOM = "$TAG:meeting_room"
        private val TIMEOUT_POLLING = 3.minutes
    }
    
    /**
     * Checked once on first access and cached for the life of this singleton.
     */
    private val _isProximityWakeLockSupported by unsafeLazy { isWakeLockSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK) }
    private val _isPartialWakeLockSupported by unsafeLazy { isWakeLockSupported(PowerManager.PARTIAL_WAKE_LOCK) }

    /**
     * Looked up on every access and may be null, which makes acquiring a no-op and support checks
     * return false.
     */
    private val powerManager get() = ContextCompat.getSystemService(_appContext, PowerManager::class.java)
    
    private var _proximityWakeLock: PowerManager.WakeLock? = null
    private var _partialWakeLock: PowerManager.WakeLock? = null
    private var _refreshJob: Job? = null

    fun acquireMeetingCallWakeLock(window: Window, owner: LifecycleOwner) {
        releaseMeetingRoomWakeLock(window)
        // When unsupported, the room lock has already been released, so no lock is held at all.
        if (!_isProximityWakeLockSupported) return
        _proximityWakeLock = acquireWakeLock(_proximityWakeLock, PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG_MEETING_CALL, owner)
    }

    /**
     * The keep-screen-on flag is added only when partial locks are supported.
     */
    fun acquireMeetingRoomWakeLock(window: Window, owner: LifecycleOwner) {
        releaseMeetingCallWakeLock()
        if (!_isPartialWakeLockSupported) return
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        _partialWakeLock = acquireWakeLock(_partialWakeLock, PowerManager.PARTIAL_WAKE_LOCK, TAG_MEETING_ROOM, owner)
    }
    
    fun releaseAllLocks(window: Window) {
        releaseMeetingCallWakeLock()
        releaseMeetingRoomWakeLock(window)
    }
    
    private fun acquireWakeLock(cachedWakeLock: PowerManager.WakeLock?, levelAndFlags: Int, tag: String, owner: LifecycleOwner): PowerManager.WakeLock? {
        // Reuses the cached lock if present. With reference counting off, a single release() frees
        // the lock however many timed acquires came before it. Returns null when PowerManager is
        // unavailable.
        val newWakeLock = cachedWakeLock ?: powerManager?.newWakeLock(levelAndFlags, tag)?.also {
            it.setReferenceCounted(false)
        } ?: return null
        // Cancels any earlier loop so only one coroutine renews a lock at a time.
        _refreshJob?.cancel()
        _refreshJob = launchTimeoutRefresh(owner, newWakeLock)
        return newWakeLock
    }

    private fun releaseMeetingCallWakeLock() {
        _refreshJob?.cancel()
        _refreshJob = null
        // This flag keeps the screen off until the nearby object moves away, instead of turning it
        // on at once.
        _proximityWakeLock?.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY)
        _proximityWakeLock = null
    }

    private fun releaseMeetingRoomWakeLock(window: Window) {
        _refreshJob?.cancel()
        _refreshJob = null
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        _partialWakeLock?.release()
        _partialWakeLock = null
    }

    /**
     * Returns false when PowerManager is null, not only when the level is rejected.
     */
    private fun isWakeLockSupported(levelAndFlags: Int) = (powerManager?.isWakeLockLevelSupported(levelAndFlags) == true).also { isSupported ->
        if (!isSupported) Log.d(TAG, "Wake lock level $levelAndFlags is not supported on this device.")
    }

    /**
     * The job is cancelled with the owner's lifecycle, after which the last timed acquire expires
     * within 3 minutes.
     */
    private fun launchTimeoutRefresh(owner: LifecycleOwner, wakeLock: PowerManager.WakeLock) = owner.lifecycleScope.launch {
        while (isActive) {
            // NOTE: acquire(long) just extends the existing lock, not counting how many times acquire(long) is invoked.
            wakeLock.acquire(TIMEOUT_POLLING.inWholeMilliseconds)
            // Renewing at half the timeout keeps the lock from lapsing: a lock taken at 0:00
            // expires at 3:00 but is renewed at 1:30 until 4:30.
            delay(TIMEOUT_POLLING / 2)
        }
    }
}
