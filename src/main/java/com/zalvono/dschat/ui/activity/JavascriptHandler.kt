/*
 * Bridges a WebView meeting page and native Android code in both directions. The page calls the
 * @JavascriptInterface methods, and native code calls back into the page through callJavaScript
 * under the bridge name. Speech capture runs as a pipeline: the Recorder's read descriptor feeds
 * Recognizer, each result is stored in the TranscriptionHandler map keyed by timestamp, and
 * polling pushes entries to the page. A final result is removed from the map once the page's reply
 * names its timestamp. One atomic flag gates start and stop and drops late results, while joined,
 * one-on-one and host state is exposed as flows and getters.
 */
package com.zalvono.dschat.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.LifecycleCoroutineScope
import com.zalvono.dschat.data.FileResourcesManager
import com.zalvono.dschat.data.js.JavascriptObject
import com.zalvono.dschat.data.transcription.Transcription
import com.zalvono.dschat.ext.callJavaScript
import com.zalvono.dschat.ext.runOrPostInMainThread
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.recognizer.Recognizer
import com.zalvono.dschat.recorder.Recorder
import com.zalvono.dschat.util.FileUtil
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

class JavascriptHandler(
    private val _scope: LifecycleCoroutineScope,
    private val _webView: WebView,
    private val _fileResourcesManager: FileResourcesManager
) {
    companion object {
        const val TAG = "AndroidJSBridge"
        private const val BRIDGE_TAG = "appBridge"

        private const val FILENAME = "filename"
        private const val CONTENT = "content"
        private const val IS_ONE_ON_ONE_CALL = "isOneOnOneCall"
        private const val IS_HOST = "isHost"
    }

    /**
     * compareAndSet on this flag allows one start per stop, and the result callbacks read it to
     * discard anything that arrives after a stop.
     */
    private val _isAudioRecordAndSpeechRecognizerStarted = AtomicBoolean(false)

    var isAudioRecordAndSpeechRecognizerStarted: Boolean
        get() = _isAudioRecordAndSpeechRecognizerStarted.get()
        set(value) {
            _isAudioRecordAndSpeechRecognizerStarted.set(value)
        }

    private val _hasJoinedMeetingStateFlow = MutableStateFlow(false)
    private val _isOneOnOneCallStateFlow = MutableStateFlow(false)
    private val _isHost = AtomicBoolean(false)

    val hasJoinedMeetingStateFlow = _hasJoinedMeetingStateFlow.asStateFlow()
    val isOneOnOneCallStateFlow = _isOneOnOneCallStateFlow.asStateFlow()

    internal val _recorder = Recorder()

    /**
     * Computed once, on first access. Every speech entry point, including join, returns early
     * below API 33.
     */
    private val isSupportSpeechRecognitionLazy = unsafeLazy {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU // TIRAMISU (33)
    }

    private val mTranscriptionHandler = TranscriptionHandler(_scope)

    @JavascriptInterface
    fun isSupportSpeechRecognition(): Boolean = isSupportSpeechRecognitionLazy.value

    @JavascriptInterface
    fun setLanguageTag(languageTag: String) {
        if (!isSupportSpeechRecognition()) return

        // The locale is stored first, so a running session is restarted to pick it up; handleStop
        // leaves the flag true, which lets handleStart run straight after it.
        val locale = Locale.forLanguageTag(languageTag)
        Recognizer.language = locale
        _webView.runOrPostInMainThread {
            if (_isAudioRecordAndSpeechRecognizerStarted.get()) {
                handleStop()
                handleStart()
            }
        }
    }

    @JavascriptInterface
    fun onRecordStart() {
        if (!isSupportSpeechRecognition()) return

        _webView.runOrPostInMainThread {
            // The flag flips before handleStart runs, so a repeated call from the page while
            // recording is only logged.
            if (_isAudioRecordAndSpeechRecognizerStarted.compareAndSet(false, true)) {
                handleStart()
            } else {
                Log.w(TAG, "onRecordStart ignored: Already started")
            }
        }
    }

    @JavascriptInterface
    fun onRecordStop() {
        if (!isSupportSpeechRecognition()) return

        _webView.runOrPostInMainThread {
            if (_isAudioRecordAndSpeechRecognizerStarted.compareAndSet(true, false)) {
                handleStop()
            } else {
                Log.w(TAG, "onRecordStop ignored: Already stopped")
            }
        }
    }

    private fun handleStart() {
        // Polling can deliver entries after a stop, so the flag is checked again; a coroutine is
        // launched because onTranscriptionReceived suspends.
        mTranscriptionHandler.startPolling { timestamp, transcription ->
            _scope.launch {
                if (isAudioRecordAndSpeechRecognizerStarted) {
                    onTranscriptionReceived(timestamp, transcription)
                }
            }
        }

        // Recognition starts only once the recorder hands over its read descriptor, which it
        // passes to launchRecognizer.
        _scope.launch {
            _recorder.startRecording(
                context = _webView.context,
                onReadFileDescriptorCreated = { fd -> launchRecognizer(fd) },
                onError = { e -> Log.e(TAG, e.toString()) }
            )
        }
    }


    private fun handleStop() {
        // Neither method touches the started flag; callers own it.
        Recognizer.stopRecognizing()
        _recorder.stopRecording()
    }

    @JavascriptInterface
    fun onDownloadLog(data: String) {
        // Runs on the IO dispatcher because the log is written to a file and copied. If no temp
        // file can be created, the coroutine returns without logging.
        _scope.launch(Dispatchers.IO) {
            try {
                val context = _webView.context
                val json = JSONObject(data)
                val fileName = json.optString(FILENAME)
                val content = json.optString(CONTENT)

                val sourceFile = _fileResourcesManager.newMeetLogTempFile().getOrNull()
                    ?: return@launch

                sourceFile.writeText(content)
                val publicUri = FileUtil.moveFileToPublicDownloadDir(sourceFile, fileName, context)
                // The temp copy is deleted whether or not the move produced a Uri, and a viewer is
                // opened only when it did.
                sourceFile.delete()

                publicUri?.let { openFile(it, context) }

            } catch (e: Exception) {
                Log.e(TAG, "Error downloading log", e)
            }
        }
    }

    @JavascriptInterface
    fun onClose(data: String? = null) {
        // The joined flow goes false before the host Activity is finished on the main thread; if
        // the context is not an Activity, nothing is finished.
        _hasJoinedMeetingStateFlow.value = false
        _webView.runOrPostInMainThread { view ->
            (view.context as? Activity)?.finish()
        }
    }

    @JavascriptInterface
    fun onUiReady(data: String? = null) {
        // Only a WebView hosted by StartMeetingActivity hides its progress bar; any other host
        // makes this call a no-op.
        val activity = (_webView.context as? StartMeetingActivity) ?: return
        activity.runOnUiThread {
            activity.hideProgressBar()
        }
    }

    @JavascriptInterface
    fun onJoinedMeeting(data: String? = null) {
        _hasJoinedMeetingStateFlow.value = true
    }

    @JavascriptInterface
    fun onGetMeetingInfo(data: String) {
        try {
            val json = JSONObject(data)
            // Missing keys read as false; malformed JSON is logged and leaves both previous values
            // unchanged.
            _isOneOnOneCallStateFlow.value = json.optBoolean(IS_ONE_ON_ONE_CALL)
            _isHost.set(json.optBoolean(IS_HOST))
        } catch (e: Exception) {
            Log.e(TAG, "onMeetingInfo error", e)
        }
    }

    /* Calls from Android to VC */

    fun leaveMeeting() {
        // Outgoing calls are launched in the lifecycle scope, with this method's reference passed
        // alongside the bridge name.
        _scope.launch {
            _webView.callJavaScript(BRIDGE_TAG, this@JavascriptHandler::leaveMeeting, emptyArray())
        }
    }

    fun endMeeting() {
        _scope.launch {
            _webView.callJavaScript(BRIDGE_TAG, this@JavascriptHandler::endMeeting, emptyArray())
        }
    }

    fun setKeyboardOpened(isOpened: Boolean) {
        _scope.launch {
            _webView.callJavaScript(
                BRIDGE_TAG,
                this@JavascriptHandler::setKeyboardOpened,
                args = arrayOf(JavascriptObject(isOpened, false))
            )
        }
    }

    /* End of: Calls from Android to VC */

    private fun openFile(uri: Uri, context: Context) {
        try {
            // NEW_TASK allows starting from a context that is not an Activity, and the read grant
            // lets the viewer open the Uri; the catch covers the case where no app handles
            // text/plain.
            Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "text/plain")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.also { intent ->
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            Log.e(TAG, "No app found to open this file type", e)
        }
    }

    fun isOneOnOneCall() = _isOneOnOneCallStateFlow.value
    fun isHost() = _isHost.get()

    /**
     * Tears the pipeline down: the handler is joined, the recognizer shut down and the recorder
     * stopped, while the started flag keeps its value.
     */
    fun join() {
        if (!isSupportSpeechRecognition()) return

        _webView.runOrPostInMainThread {
            mTranscriptionHandler.join()
            Recognizer.shutdown()
            _recorder.stopRecording()
        }
    }

    internal suspend fun onTranscriptionReceived(timestamp: Long, transcription: Transcription) {
        // Four values are sent: text, the transcription's timestamp, the map key and the final
        // marker.
        val task = _webView.callJavaScript(
            BRIDGE_TAG,
            this::onTranscriptionReceived,
            args = arrayOf(
                JavascriptObject(transcription.result, true),
                JavascriptObject(transcription.timestamp, true),
                JavascriptObject(timestamp, true),
                JavascriptObject(transcription.isFinalResult, false)
            )
        )

        // Only final results are removed, and only when the call returned a task. For example, a
        // reply of 1700 removes key 1700, while partial results stay in the map.
        if (transcription.isFinalResult && task != null) {
            consumeTranscription(task.value.toString())
        }
    }

    private fun consumeTranscription(timeStamp: String?) {
        if (timeStamp == null) return

        try {
            // A reply that is not a number is logged, and the entry then stays in the map.
            val removeThis = timeStamp.toLong()
            mTranscriptionHandler.updateTranscriptionMap { it - removeThis }
        } catch (e: NumberFormatException) {
            Log.e(TAG, "Failed to remove transcription when received: ", e)
        }
    }

    private fun launchRecognizer(audioReadParcelFileDescriptor: ParcelFileDescriptor) {
        _scope.launch {
            Recognizer.startRecognizing(
                readFileDescriptor = audioReadParcelFileDescriptor,
                onResult = { transcription ->
                    if (isAudioRecordAndSpeechRecognizerStarted) {
                        // Keyed by the transcription's own timestamp; the audio cache is cleared
                        // after each accepted result, and recognizer errors are passed to the
                        // recorder.
                        insertTranscription(transcription.timestamp, transcription)
                        _recorder.clearAudioCache()
                    }
                },
                onError = { errorCode -> _recorder.handleError(errorCode) }
            )
        }
    }

    internal fun insertTranscription(timeStamp: Long, transcription: Transcription) {
        mTranscriptionHandler.updateTranscriptionMap {
            // Map plus a pair replaces any existing entry, so a newer result for key 1700
            // overwrites the older one.
            it + (timeStamp to transcription)
        }
    }
}
