package com.zalvono.dschat.ui.activity

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.util.Log
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor

/**
 * Owns the Meet call's "audio routed to the preferred device" behavior.
 *
 * This router filters the available communication devices down to a fixed preferred order
 * (Bluetooth SCO → LE Audio → hearing aid → wired → USB → earpiece) and re-asserts it
 * whenever the communication device or the audio mode changes.
 *
 * Listeners stay registered until the route actually settles on the preferred device —
 * see [enforcePreferredUntilSettled] for the rationale and the attempt cap.
 *
 * The router must be used from the main/UI thread, since the listeners are dispatched on
 * `context.getMainExecutor()`.
 */
class MeetingAudioRouter(context: Context) {
    // applicationContext is process-lifetime, so holding it here doesn't leak.
    private val _appContext: Context = context.applicationContext

    private val _audioManager: AudioManager? =
        ContextCompat.getSystemService(_appContext, AudioManager::class.java)

    private val _mainExecutor: Executor = _appContext.mainExecutor

    /** Whether the system listeners are currently registered. Toggled by start()/
     *  releaseListeners(); guards re-registration since `addOnXxxChangedListener` would
     *  otherwise stack the same listener N times. */
    private var _listenersRegistered = false

    /** Number of enforce attempts that this router has driven against
     *  `AudioManager.setCommunicationDevice()`. Caps the loop defensively. */
    private var _enforceAttempts = 0

    /** Set once we observe the route settled on the preferred device while in
     *  `MODE_IN_COMMUNICATION`. Makes further [start] calls no-ops. */
    private var _hasSettled = false

    /**
     * Whether the communication device has changed at least once while in
     * `MODE_IN_COMMUNICATION`. [enforcePreferredUntilSettled] only treats the route as settled
     * once this is set, so it waits for the call's route to actually move before releasing
     * the listeners.
     */
    private var _seenDeviceChangeInCommunication = false

    /** Register listeners and run an immediate sync. */
    fun start() {
        // Nothing clears this flag, so once the route has settled every later start() on this
        // instance does nothing, even after reset().
        if (_hasSettled) return
        val audioManager = _audioManager ?: return

        // The flag keeps repeated start() calls from registering the same listeners more than
        // once.
        if (!_listenersRegistered) {
            _listenersRegistered = true
            audioManager.addOnCommunicationDeviceChangedListener(_mainExecutor, _communicationDeviceChangedListener)
            audioManager.addOnModeChangedListener(_mainExecutor, _modeChangedListener)
        }
        // Syncs now rather than waiting for the first device or mode event.
        enforcePreferredUntilSettled()
    }

    /**
     * Force-stop enforcement: drop the listeners and clear the communication device.
     */
    fun reset() {
        releaseListeners()
        // Leaves the attempt count and settled flag as they are, so a later start() continues with
        // whatever attempt budget remains.
        _audioManager?.clearCommunicationDevice()
    }

    /**
     * Pick the most preferred available device and (re-)assert it. Stays registered until the
     * route settles on the preferred device *and* the device has changed in communication
     * mode — see [_seenDeviceChangeInCommunication].
     *
     * Settlement cases handled:
     * 1. Desired already routed AND we already saw a device change in communication mode → done.
     * 2. Desired not yet routed → re-assert.
     * 3. No preferred device available → keep pending until cap.
     */
    private fun enforcePreferredUntilSettled() {
        val audioManager = _audioManager ?: return
        val desired = pickPreferredDevice(audioManager.availableCommunicationDevices)
        // With no candidate device, the check still uses up an attempt, so ten such events in a
        // row hit the cap and stop listening.
        if (desired == null) {
            if (registerEnforceAttempt()) {
                Log.w(TAG, "no preferred communication device available; leaving route unchanged")
            }
            return
        }

        val current = audioManager.communicationDevice
        // The two devices are compared by id.
        if (current?.id == desired.id) {
            // Having the preferred device routed is not enough. It also needs communication mode
            // and an earlier device change seen in that mode. Until then this path waits without
            // using up an attempt.
            if (audioManager.mode == AudioManager.MODE_IN_COMMUNICATION &&
                _seenDeviceChangeInCommunication
            ) {
                Log.d(TAG, "route settled on preferred device in communication mode; releasing enforcement")
                _hasSettled = true
                releaseListeners()
            }
            // Otherwise keep listeners registered and wait for one of the next events.
            return
        }

        // Only no-device checks and set attempts count toward the cap.
        if (registerEnforceAttempt()) {
            val ok = try {
                audioManager.setCommunicationDevice(desired)
            } catch (e: IllegalArgumentException) {
                Log.w(TAG, "setCommunicationDevice(${desired.type}) rejected", e)
                false
            }
            Log.d(TAG, "setCommunicationDevice(${desired.type}/${desired.productName}) -> $ok")
        }
    }

    /**
     * Returns true if we still have budget for this attempt and were the ones who just
     * consumed it; false if the cap fired (in which case the caller should bail). On the
     * cap edge, releases listeners — further events would be wasted work.
     */
    private fun registerEnforceAttempt(): Boolean {
        // Counts before comparing: with a cap of 10, the eleventh call returns false and releases.
        // The counter never resets, so every call after that also returns false.
        _enforceAttempts++
        if (_enforceAttempts > MAX_ENFORCE_ATTEMPTS) {
            Log.w(TAG, "preferred route not settled after $MAX_ENFORCE_ATTEMPTS attempts; releasing enforcement")
            releaseListeners()
            return false
        }
        return true
    }

    /** Walks [PREFERRED_DEVICE_TYPES] in order; returns the first type-match. */
    internal fun pickPreferredDevice(available: List<AudioDeviceInfo>): AudioDeviceInfo? {
        for (type in PREFERRED_DEVICE_TYPES) {
            // Within one type, the first device in the framework's list wins.
            val match = available.firstOrNull { it.type == type }
            if (match != null) return match
        }
        return null
    }

    private fun releaseListeners() {
        val audioManager = _audioManager ?: return
        // The flag makes release calls after a settle, the cap or reset() do nothing.
        if (_listenersRegistered) {
            audioManager.removeOnCommunicationDeviceChangedListener(_communicationDeviceChangedListener)
            audioManager.removeOnModeChangedListener(_modeChangedListener)
            _listenersRegistered = false
        }
    }

    // Listeners are kept as single instances so the same objects can be removed later.

    private val _communicationDeviceChangedListener =
        AudioManager.OnCommunicationDeviceChangedListener { device: AudioDeviceInfo? ->
            Log.d(TAG, "communication device changed -> ${device?.type}/${device?.productName}")
            val audioManager = _audioManager
            // Device changes outside communication mode don't count toward settling.
            if (audioManager?.mode == AudioManager.MODE_IN_COMMUNICATION) {
                _seenDeviceChangeInCommunication = true
            }
            enforcePreferredUntilSettled()
        }

    /**
     * Fires when the system audio mode changes; re-checks the route.
     */
    private val _modeChangedListener = AudioManager.OnModeChangedListener { mode: Int ->
        Log.d(TAG, "audio mode changed -> $mode")
        enforcePreferredUntilSettled()
    }

    companion object {
        private const val TAG = "MeetingAudioRouter"

        /**
         * Cap on enforce attempts. Prevents runaway re-asserts if the framework keeps
         * fighting us.
         */
        private const val MAX_ENFORCE_ATTEMPTS = 10

        /**
         * List order is priority order: the earlier a type appears, the more it is preferred.
         */
        private val PREFERRED_DEVICE_TYPES = listOf(
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO, // classic BT calling
            AudioDeviceInfo.TYPE_BLE_HEADSET, // LE Audio
            AudioDeviceInfo.TYPE_HEARING_AID, // hearing aids
            AudioDeviceInfo.TYPE_WIRED_HEADSET, // wired headset (with mic)
            AudioDeviceInfo.TYPE_WIRED_HEADPHONES, // wired headphones (no mic)
            AudioDeviceInfo.TYPE_USB_HEADSET,
            AudioDeviceInfo.TYPE_USB_DEVICE, // generic USB audio
            AudioDeviceInfo.TYPE_BUILTIN_EARPIECE,
        )
    }
}
