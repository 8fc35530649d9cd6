/*
 * Records 16 kHz mono 16-bit audio from the microphone, keeps only the stretches a voice activity
 * detector marks as speech, and streams them as bytes to a file descriptor. start runs the read
 * loop on the IO dispatcher until stop sets the quit flag or the coroutine is cancelled. Each
 * speech batch and each silence pad goes through writeToFileDescriptor, which launches a write
 * that a mutex serializes. The last successful write is cached so handleError can replay it, and
 * the stream is closed only after writes already queued on the mutex.
 */
package com.zalvono.dschat.recorder

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AutomaticGainControl
import android.os.ParcelFileDescriptor
import android.util.Log
import com.brametec.VadSilero
import com.brametec.attachAcousticEchoCanceler
import com.brametec.attachAutomaticGainControl
import com.brametec.audioToByteArray
import com.brametec.config.FrameSize
import com.brametec.config.Mode
import com.brametec.config.SampleRate
import com.brametec.detach
import com.zalvono.dschat.App
import com.zalvono.dschat.ext.closeQuietly
import java.io.IOException
import java.time.Duration
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AudioRecordThread(
    context: Context,
    writeFileDescriptor: ParcelFileDescriptor,
    private val _onError: (Exception) -> Unit
) {

    /**
     * Holds the samples of the last successful write and is touched only under _mutex.
     */
    private val _cachedRawData = mutableListOf<Short>()
    private val _outputStream = ParcelFileDescriptor.AutoCloseOutputStream(writeFileDescriptor)

    /**
     * Checked once per loop pass, so a stop takes effect after the current read returns.
     */
    private val _isQuited = AtomicBoolean(false)
    /**
     * Closed when the read loop ends, in the finally of pollingRecordData.
     */
    private val _vadSilero: VadSilero = VadSilero(
        context,
        SampleRate.SAMPLE_RATE_16K,
        FrameSize.FRAME_SIZE_512,
        Mode.NORMAL,
        Duration.ofMillis(200),
        Duration.ofMillis(100)
    )
    private val _mutex = Mutex()

    @SuppressLint("MissingPermission", "NewApi")
    suspend fun start() = withContext(Dispatchers.IO) {

        try {
            // Four times the minimum, in bytes; for example a 1280-byte minimum gives 5120 bytes,
            // and audioBuffer then holds 2560 samples at two bytes each.
            val bufferSize =
                AudioRecord.getMinBufferSize(
                    SAMPLING_RATE,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT
                ) * 4

            val audioRecord = AudioRecord.Builder()
                .setAudioFormat(
                    AudioFormat.Builder()
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(SAMPLING_RATE)
                        .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                        .build()
                )
                .setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION)
                .setBufferSizeInBytes(bufferSize)
                .setPrivacySensitive(true)
                .build()
            val audioBuffer = ShortArray(bufferSize / 2)

            pollingRecordData(audioRecord, audioBuffer)
        } catch (e: CancellationException) {
            // Rethrown so that cancellation is not reported through _onError and the coroutine
            // still ends as cancelled.
            throw e
        } catch (e: Exception) {
            // All other failures, including the read error thrown in the loop, go to the callback
            // instead of propagating.
            _onError.invoke(e)
        } finally {
            // Queued behind the pending writes on the mutex, so they run before the stream closes.
            App.SCOPE.launch(start = CoroutineStart.UNDISPATCHED) {
                _mutex.withLock {
                    _outputStream.closeQuietly()
                }
            }
        }
    }

    fun stop() {
        // Does not cancel anything; the loop sees the flag at its next check.
        _isQuited.set(true)
    }

    private suspend fun pollingRecordData(
        audioRecord: AudioRecord,
        audioBuffer: ShortArray
    ) = withContext(Dispatchers.IO) {

        var acousticEchoCanceler: AcousticEchoCanceler? = null
        var automaticGainControl: AutomaticGainControl? = null

        try {
            acousticEchoCanceler = audioRecord.attachAcousticEchoCanceler()
            automaticGainControl = audioRecord.attachAutomaticGainControl()
            audioRecord.startRecording()
            // 48000 zero samples, three seconds at 16000 Hz, written after each speech segment.
            val slientChunks: List<Short> =
                ShortArray(SILENT_CHUNKS) { 0 }.toList()
            val speechChunks = mutableListOf<Short>()
            // Collects samples until at least 8000 (half a second) are there for the detector.
            val audioChunks = LinkedList<Short>()
            // keeps the last VAD result across reads that don't fill a full chunk
            var isSpeech = false
            while (!_isQuited.get() && isActive) {
                val readTotal: Int = audioRecord.read(audioBuffer, 0, audioBuffer.size)
                // A zero or negative result ends recording through an exception that start passes
                // to _onError.
                if (readTotal <= 0) {
                    throw RuntimeException("audioRecord.read() returned $readTotal")
                }

                for (i in 0..<readTotal) {
                    audioChunks.add(audioBuffer[i])
                }

                // With 2560-sample reads, three reads give 7680, and the fourth gives 10240, which
                // is classified and written whole, so a batch may exceed 8000.
                if (audioChunks.size >= SPEECH_CHUNKS) {
                    isSpeech = _vadSilero.isSpeech(audioChunks)
                    if (isSpeech) {
                        speechChunks.addAll(audioChunks)
                        writeToFileDescriptor(audioChunks)
                    }
                    audioChunks.clear()
                }

                // Skips while nothing was written since the last pad; it also keeps going while
                // speech continues below 160000 samples, and otherwise pads with silence after
                // speech ends or ten seconds are reached.
                if (speechChunks.isEmpty()) continue
                if (speechChunks.size < MAX_SPEECH_CHUNKS && isSpeech) continue

                writeToFileDescriptor(slientChunks)
                speechChunks.clear()
            }

            audioRecord.stop()
            // Samples left over after the loop, fewer than one batch, are classified once more so
            // that trailing speech is still written and padded.
            if (_vadSilero.isSpeech(audioChunks)) {
                writeToFileDescriptor(audioChunks)
                writeToFileDescriptor(slientChunks)
            }

            audioChunks.clear()
            speechChunks.clear()
        } finally {
            // Runs even when the read throws, so the effects, the recorder and the detector are
            // released on every exit.
            acousticEchoCanceler?.detach()
            automaticGainControl?.detach()
            audioRecord.release()
            _vadSilero.closeQuietly()
        }
    }

    private fun writeToFileDescriptor(rawData: List<Short>) {
        // Copied because the caller clears or reuses the list right after, while the write runs
        // later on another coroutine. Started undispatched, so the writes queue on the mutex in
        // the order they were made.
        val copyRawData = rawData.toList()
        App.SCOPE.launch(start = CoroutineStart.UNDISPATCHED) {
            _mutex.withLock {
                // A failed write leaves the previous cache in place.
                if (tryWriteAudioChunk(copyRawData)) {
                    // update cache after successful write
                    _cachedRawData.clear()
                    _cachedRawData.addAll(copyRawData)
                }
            }
        }
    }

    fun handleError(errorCode: Int) {
        Log.e(TAG, "Capture error: $errorCode")
        App.SCOPE.launch {
            _mutex.withLock {
                // Returning here still releases the lock, since withLock unlocks in a finally.
                if (_cachedRawData.isEmpty()) return@launch

                // The result is ignored; the cache is cleared either way, so the same data is
                // replayed at most once.
                tryWriteAudioChunk(_cachedRawData)
                _cachedRawData.clear()
            }
        }
    }

    private fun tryWriteAudioChunk(rawData: List<Short>): Boolean {
        return try {
            // Windows of 1024 samples, keeping the partial last one; 48000 samples give 46 full
            // windows and one of 896. An IOException partway leaves the earlier windows written
            // and returns false.
            rawData.windowed(1024, 1024, true) {
                val slientAudio = it.toShortArray().audioToByteArray()
                _outputStream.write(slientAudio)
                _outputStream.flush()
            }
            true
        } catch (e: IOException) {
            Log.e(TAG, "Failed to write audio chunk", e)
            false
        }
    }

    /**
     * Affects only the replay cache, not anything already written to the stream.
     */
    fun clearAudioCache() {
        App.SCOPE.launch {
            _mutex.withLock {
                Log.d(TAG, "Clearing cached audio data")
                _cachedRawData.clear()
            }
        }
    }

    companion object {
        private const val TAG = "AudioRecordThread"

        private const val SAMPLING_RATE = 16000

        private const val SILENT_CHUNKS = 48000 // 3 * SAMPLING_RATE
        /**
         * 8000 samples per detector batch, and MAX_SPEECH_CHUNKS is 160000 samples, the ten-second
         * cap on one segment.
         */
        private const val SPEECH_CHUNKS = SAMPLING_RATE / 2 // 0.5 * SAMPLING_RATE
        private const val MAX_SPEECH_CHUNKS = 10 * SAMPLING_RATE // 10 * SAMPLING_RATE
    }
}
