/*
 * Turns SpeechRecognizer callbacks into a smaller set of open hooks that receive parsed string
 * lists and the time speech first began. onReadyForSpeech clears the state for a new session.
 * onBeginningOfSpeech sets the start time once. Every error is added to a list, and the whole list
 * goes to onErrorList. The overrides that read bundles are final, so subclasses handle results
 * through the hooks.
 */
package com.zalvono.dschat.util.listener

import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import android.util.Log

open class ChatRecognitionListener : RecognitionListener {

    /**
     * Wall-clock millis of the first speech since the last onReadyForSpeech. It stays null if no
     * speech has begun, and that null reaches the hooks as is.
     */
    private var _timestamp: Long? = null
    /**
     * Error codes keep adding up within a session. For example, errors 7 and then 5 show up as [7]
     * and then [7, 5].
     */
    private val _errorCodeList = ArrayList<Int>()

    override fun onReadyForSpeech(params: Bundle?) {
        Log.d(TAG, "onReadyForSpeech " + params)

        // Without this reset, errors and the start time from an earlier session would leak into
        // the next one.
        _errorCodeList.clear()
        _timestamp = null
    }

    override fun onBeginningOfSpeech() {
        Log.d(TAG, "onBeginningOfSpeech")

        // Record the timestamp of the first speech
        if (_timestamp == null) {
            _timestamp = System.currentTimeMillis()
        }
    }

    override fun onLanguageDetection(results: Bundle) {
        Log.d(TAG, "onLanguageDetection " + results)
    }

    override fun onRmsChanged(rmsdB: Float) {
        Log.d(TAG, "onRmsChanged " + rmsdB)
    }

    override fun onBufferReceived(buffer: ByteArray?) {
        Log.d(TAG, "onBufferReceived " + buffer)
    }

    override fun onEndOfSpeech() {
        Log.d(TAG, "onEndOfSpeech")
    }

    final override fun onError(error: Int) {
        Log.d(TAG, "onError " + error)

        _errorCodeList.add(error)

        // The same mutable list is passed each time, so a kept reference sees later errors too.
        onErrorList(_errorCodeList, _timestamp)
    }

    final override fun onResults(results: Bundle?) {
        // A null bundle or a missing key becomes an empty list, so hooks never receive null.
        val segmentList = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) ?: emptyList<String>()
        Log.d(TAG, "onResults " + segmentList)

        // Full results are flagged final. Segment results are flagged not final.
        onSegmentListResult(segmentList, true, _timestamp)
    }

    final override fun onPartialResults(partialResults: Bundle?) {
        val segmentList = partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) ?: emptyList<String>()
        // Unstable text is read by its raw extra key, and an empty list stands in when the key is
        // missing.
        val unstableSegmentList = partialResults?.getStringArrayList(EXTRA_UNSTABLE_TEXT) ?: emptyList<String>()
        Log.d(TAG, "onPartialResults " + segmentList + "; " + unstableSegmentList)

        onPartialSegmentListResult(segmentList, unstableSegmentList, _timestamp)
    }

    override fun onEvent(eventType: Int, params: Bundle?) {
        Log.d(TAG, "onEvent " + eventType + ": " + params)
    }

    final override fun onSegmentResults(segmentResults: Bundle) {
        val segmentList = segmentResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) ?: emptyList<String>()
        Log.d(TAG, "onSegmentResults " + segmentList)

        onSegmentListResult(segmentList, false, _timestamp)
    }

    final override fun onEndOfSegmentedSession() {
        Log.d(TAG, "onEndOfSegmentedSession")

        // This calls the overload that takes a timestamp, not itself.
        onEndOfSegmentedSession(_timestamp)
    }

    open fun onErrorList(errorList: List<Int>, timestamp: Long?) {

    }

    open fun onSegmentListResult(segmentList: List<String>, isFinal: Boolean, timestamp: Long?) {

    }

    open fun onPartialSegmentListResult(segmentList: List<String>, unstableSegmentList: List<String>, timestamp: Long?) {

    }

    open fun onEndOfSegmentedSession(timestamp: Long?) {

    }

    companion object {
        val TAG = ChatRecognitionListener::class.simpleName ?: ""
        private const val EXTRA_UNSTABLE_TEXT = "android.speech.extra.UNSTABLE_TEXT"
    }
}
