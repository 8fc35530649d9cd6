/*
 * Keeps one shared SpeechRecognizerThread, builds it on the first start call and forwards start
 * and stop calls to it; shutdown drops it.
 */
package com.zalvono.dschat.recognizer

import android.os.ParcelFileDescriptor
import com.zalvono.dschat.data.transcription.Transcription
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Recognizer {
    private var _recognizer: SpeechRecognizerThread? = null

    /**
     * Read on each start call, so a change applies from the next start.
     */
    @Volatile
    var language: Locale = Locale.getDefault()

    suspend fun startRecognizing(
        readFileDescriptor: ParcelFileDescriptor,
        onResult: (Transcription) -> Unit,
        onError: (Int) -> Unit
    ) = withContext(Dispatchers.Main) {
        // Runs on the Main dispatcher, so the check and the creation happen on that thread.
        if (_recognizer == null) {
            _recognizer = SpeechRecognizerThread()
        }

        _recognizer?.startRecognizing(readFileDescriptor, language, onResult, onError)
    }

    fun stopRecognizing() {
        _recognizer?.stopRecognizing()
    }

    fun shutdown() {
        _recognizer?.stopRecognizing(true)
        // Cleared so the next start builds a new thread.
        _recognizer = null
    }
}
