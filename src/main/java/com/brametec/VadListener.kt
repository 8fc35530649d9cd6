package com.brametec

/**
 * Event listener called when Silero Voice activity detector has detected speech or noise.
 */
interface VadListener {
    // Called when speech has been detected
    fun onSpeechDetected()

    // Called when noise has been detected
    fun onNoiseDetected()
}
