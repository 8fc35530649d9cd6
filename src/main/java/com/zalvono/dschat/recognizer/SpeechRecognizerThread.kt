/*
 * Wraps an Android SpeechRecognizer that reads raw mono PCM16 audio at 16000 Hz from a file
 * descriptor in a segmented session, and turns its callbacks into Transcription values.
 * startRecognizing marks the instance running, stores the descriptor, language and callbacks, then
 * starts listening on the main thread. Listener callbacks append text to a stable and an unstable
 * list, and submitResult joins one of them and passes it to the result callback. A final submit
 * clears both lists and relaunches listening with the stored settings until stopRecognizing clears
 * the running flag.
 */
package com.zalvono.dschat.recognizer

import android.content.Intent
import android.media.AudioFormat
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import androidx.annotation.RequiresApi
import com.zalvono.dschat.App
import com.zalvono.dschat.data.transcription.Transcription
import com.zalvono.dschat.ext.appendSpeech
import com.zalvono.dschat.ext.closeQuietly
import com.zalvono.dschat.ext.concatSpeech
import com.zalvono.dschat.util.listener.ChatRecognitionListener
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("BlockingMethodInNonBlockingContext")
internal class SpeechRecognizerThread {

    /**
     * Created once with the application context; only stopRecognizing(true) sets it to null, after
     * which the null-safe recognizer calls do nothing.
     */
    private var _speechRecognizer: SpeechRecognizer? =
        SpeechRecognizer.createSpeechRecognizer(App.context)
    private var _readFileDescriptor: ParcelFileDescriptor? = null
    private var _language: Locale = Locale.getDefault()
    /**
     * Checked both on start and on each relaunch, so clearing it stops the restart loop.
     */
    private val _isRunning: AtomicBoolean = AtomicBoolean(false)
    /**
     * Holds recognized segment text; in the English branch of firstNotEmptySubmit this list is
     * preferred.
     */
    private val _speechList: LinkedList<String> = LinkedList()
    /**
     * Receives completed segments and unstable partial text; for non-English languages this list
     * is preferred.
     */
    private val _unstableSpeechList: LinkedList<String> = LinkedList()
    private var _onResult: (Transcription) -> Unit = { }
    private var _onError: (Int) -> Unit = { }

    init {
        initRecognizerListener()
    }

    suspend fun startRecognizing(
        readFileDescriptor: ParcelFileDescriptor,
        language: Locale,
        onResult: (Transcription) -> Unit,
        onError: (Int) -> Unit
    ) {
        withContext(Dispatchers.IO) {
            // getAndSet checks and marks in one atomic step, so a second call while running
            // returns without replacing the descriptor or callbacks.
            if (_isRunning.getAndSet(true)) return@withContext
            _readFileDescriptor = readFileDescriptor
            internalStartRecognizing(language, onResult, onError)
        }
    }

    fun stopRecognizing(isDestroyService: Boolean = false) {
        _speechRecognizer?.stopListening()
        _speechRecognizer?.cancel()
        _readFileDescriptor?.closeQuietly()
        _readFileDescriptor = null
        // With the flag cleared, a relaunch that reaches internalStartRecognizing afterwards
        // returns before calling startListening.
        _isRunning.set(false)
        if (isDestroyService) {
            _speechRecognizer?.destroy()
            _speechRecognizer = null
        }
    }

    private fun initRecognizerListener() {
        _speechRecognizer?.setRecognitionListener(object :
            ChatRecognitionListener(),
            RecognitionListener {

            override fun onErrorList(errorList: List<Int>, timestamp: Long?) {
                // Only a list holding exactly one error code is reported; the final submit then
                // flushes any pending text, clears the lists and restarts.
                errorList.singleOrNull()?.let {
                    _onError(it)
                    submitResult(true, timestamp)
                }
            }

            override fun onEndOfSpeech() {
                _speechRecognizer?.stopListening()
            }

            override fun onSegmentListResult(
                segmentList: List<String>,
                isFinal: Boolean,
                timestamp: Long?
            ) {
                /** api doc:
                 * Called when a complete speech segment has been recognized. A full segment of
                 * speech is an uninterrupted period of speech that the speech service
                 * detects.
                 */
                segmentList.firstOrNull()?.let {
                    // A completed segment is added to both lists, so whichever list
                    // firstNotEmptySubmit picks includes it; an empty segment list returns without
                    // submitting.
                    _speechList.appendSpeech(it)
                    _unstableSpeechList.appendSpeech(it)
                } ?: return

                Log.e(TAG, "onSegmentListResult: $segmentList")
                submitResult(isFinal, timestamp)
            }

            override fun onPartialSegmentListResult(
                segmentList: List<String>,
                unstableSegmentList: List<String>,
                timestamp: Long?
            ) {
                // only submits when both the recognized and the unstable list have a first entry
                segmentList.firstOrNull()?.let {
                    // Empty strings are skipped, so an empty partial does not add an entry to the
                    // list.
                    if (it.isNotEmpty()) {
                        _speechList.appendSpeech(it)
                    }
                    Log.d(TAG, "onPartialSegmentListResult-Recognized: $it")

                    unstableSegmentList.firstOrNull()?.let { unstable ->
                        if (unstable.isNotEmpty()) {
                            _unstableSpeechList.appendSpeech(unstable)
                        }
                        Log.d(TAG, "onPartialSegmentListResult-Unstable: $unstable")

                        // Partial results are submitted as non-final, so the lists are kept and no
                        // restart happens; nothing is submitted if either list is empty.
                        submitResult(false, timestamp)
                    }
                }
            }

            // The end of the session counts as final: the collected text is submitted, the lists
            // are cleared, and listening restarts.
            override fun onEndOfSegmentedSession(timestamp: Long?) {
                submitResult(true, timestamp)
            }

        })
    }

    /**
     * The defaults are the stored values, so restartRecognizing reuses the previous language and
     * callbacks.
     */
    private suspend fun internalStartRecognizing(
        language: Locale = _language,
        onCompletion: (Transcription) -> Unit = _onResult,
        onError: (Int) -> Unit = _onError,
    ) {
        withContext(Dispatchers.IO) {
            if (!_isRunning.get()) {
                return@withContext
            }

            _language = language
            _onResult = onCompletion
            _onError = onError

            createSpeechRecognizerIntent().also { intent ->
                withContext(Dispatchers.Main) {
                    // SpeechRecognizer calls must be made on the main thread, hence the switch
                    // from IO.
                    _speechRecognizer?.startListening(intent)
                }
            }
        }
    }

    /**
     * The audio-source and segmented-session extras used below need Android 13.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun createSpeechRecognizerIntent(): Intent {
        val bundle = Bundle().apply {
            putString(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            putString(RecognizerIntent.EXTRA_LANGUAGE, _language.toLanguageTag())
            putBoolean(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)

            /**
             * Allows specifying the input file descriptor to use instead of the default
             * {@link AudioSource#MIC}. The file descriptor passed via this parameter must contain a
             * single stream of raw audio PCM16 samples.
             * <p/>
             * After sending all the data, the UI must close the file descriptor to indicate the end
             * of the input signal.
             */
            putParcelable(
                RecognizerIntent.EXTRA_AUDIO_SOURCE,
                _readFileDescriptor
            )
            // These three values must match the samples written to the descriptor: one channel,
            // 16-bit PCM, 16000 samples per second.
            putInt(
                RecognizerIntent.EXTRA_AUDIO_SOURCE_CHANNEL_COUNT, 1
            )
            putInt(
                RecognizerIntent.EXTRA_AUDIO_SOURCE_ENCODING,
                AudioFormat.ENCODING_PCM_16BIT
            )
            putInt(
                RecognizerIntent.EXTRA_AUDIO_SOURCE_SAMPLING_RATE, 16_000
            )
            putBoolean(
                RecognizerIntent.EXTRA_ENABLE_BIASING_DEVICE_CONTEXT, true
            )

            // Asks for a segmented session on the supplied audio source, so results arrive through
            // the segment callbacks and onEndOfSegmentedSession.
            putString(
                RecognizerIntent.EXTRA_SEGMENTED_SESSION,
                RecognizerIntent.EXTRA_AUDIO_SOURCE // use EXTRA_AUDIO_SOURCE file descriptor
            )
            // Silence lengths in milliseconds that the service uses to judge the input complete or
            // possibly complete.
            putLong(
                RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 2500
            )
            putLong(
                RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 2800
            )
        }

        return Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtras(bundle)
        }
    }

    private fun restartRecognizing(): Job {
        return App.SCOPE.launch {
            internalStartRecognizing()
        }
    }

    @Suppress("KotlinConstantConditions")
    @RequiresApi(Build.VERSION_CODES.N)
    private fun submitResult(isFinal: Boolean, speechTimestamp: Long?) {
        // reduce needs at least one entry, which firstNotEmptySubmit guarantees; for ["hello",
        // "world"] it returns concatSpeech("hello", "world"). An empty joined string returns
        // before _onResult, and no submit happens when both lists are empty.
        firstNotEmptySubmit {
            it
                .reduce { finalText, text -> finalText.concatSpeech(text) }
                .also { finalText -> if (finalText.isEmpty()) return@firstNotEmptySubmit }
                .also {
                    _onResult(
                        Transcription(
                            timestamp = speechTimestamp ?: System.currentTimeMillis(),
                            result = it,
                            isFinalResult = isFinal
                        )
                    )
                }
        }
        // This runs even when nothing was submitted, so a final callback always empties both lists
        // and starts a new session.
        if (isFinal) {
            _unstableSpeechList.clear()
            _speechList.clear()
            restartRecognizing()
        }
    }

    /**
     * For English the stable list is tried first, otherwise the unstable one; only the first
     * non-empty list is passed on.
     */
    private fun firstNotEmptySubmit(submit: (List<String>) -> Unit) {
        val speechMap: MutableList<LinkedList<String>> = mutableListOf()
        if (_language.language == Locale.ENGLISH.language) {
            speechMap += _speechList
            speechMap += _unstableSpeechList
        } else {
            speechMap += _unstableSpeechList
            speechMap += _speechList
        }
        speechMap
            .firstOrNull { it.isNotEmpty() }
            ?.let {
                submit(it)
            }
    }
}
