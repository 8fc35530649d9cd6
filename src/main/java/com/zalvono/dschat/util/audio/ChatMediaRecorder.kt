/*
 * Records microphone audio to an MPEG-4/AAC file while a count-up timer reports elapsed time,
 * allowing one recording at a time. start moves the state from IDLE to PREPARING, configures a
 * MediaRecorder and launches a coroutine that prepares and starts it, which sets RECORDING. That
 * coroutine then stays suspended until the max-duration event, a recorder error or a preparation
 * failure, each of which tears down on the main thread. stopAndRelease cancels the coroutine, and
 * its cancellation handler runs the same teardown, which returns the state to IDLE.
 */
package com.zalvono.dschat.util.audio

import android.content.Context
import android.media.MediaRecorder
import com.zalvono.dschat.Common
import com.zalvono.dschat.ext.runOrPostInMainThread
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.CountUpTimer
import java.io.File
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.time.Duration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

@UserScope
class ChatMediaRecorder @Inject constructor(
    @ApplicationContext private val _appContext: Context
) {

    private var state: State = State.IDLE
    private var mediaRecorder: MediaRecorder? = null
    private var recordingJob: Job? = null
    private var countUpTimer: CountUpTimer? = null

    private enum class State { IDLE, PREPARING, RECORDING }

    fun isRecording(): Boolean {
        return state == State.RECORDING
    }

    fun start(
        scope: CoroutineScope,
        outputFile: File,
        maxDuration: Duration,
        onTick: (Duration) -> Unit,
        onReachedMaxDuration: () -> Unit
    ) {
        // Calls made while preparing or recording are ignored, so a second start cannot replace a
        // live recorder.
        if (state != State.IDLE) {
            return
        }
        state = State.PREPARING
        setupCountUpTimer(maxDuration, onTick)
        val recorder = MediaRecorder(_appContext)
        recorder.setup(outputFile, maxDuration)
        // internalStopAndRelease stops and releases through this field, not through the local
        // recorder.
        recordingJob = launchAwaitCompleted(scope, recorder, onReachedMaxDuration)
        mediaRecorder = recorder
    }

    private fun setupCountUpTimer(maxDuration: Duration, onTick: (Duration) -> Unit) {
        countUpTimer?.cancel()
        countUpTimer = CountUpTimer(
            _duration = maxDuration,
            _onTick = onTick,
            _onFinish = {}
        )
    }

    private fun MediaRecorder.setup(outputFile: File, maxDuration: Duration) {
        setAudioEncodingBitRate(Common.RECORDING_BIT_RATE)
        setAudioChannels(Common.RECORDING_CHANNEL)
        setAudioSamplingRate(Common.RECORDING_SAMPLING_RATE)
        setAudioSource(MediaRecorder.AudioSource.MIC)
        setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        // For example, 60 seconds becomes 60000 milliseconds.
        setMaxDuration(maxDuration.inWholeMilliseconds.toInt())
        setOutputFile(outputFile.path)
    }

    private fun launchAwaitCompleted(
        scope: CoroutineScope,
        recorder: MediaRecorder,
        onReachedMaxDuration: () -> Unit
    ) = scope.launch {
        // The continuation is resumed only by the listeners or the failure path below, so the job
        // stays active for the whole recording.
        suspendCancellableCoroutine<Unit> { cont ->
            // MediaRecorder Event
            recorder.setOnInfoListener { _, what, _ ->
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    // Teardown runs before onReachedMaxDuration, so the callback already sees
                    // isRecording() return false.
                    launch(Dispatchers.Main) {
                        internalStopAndRelease()
                        onReachedMaxDuration()
                        cont.resume(Unit)
                    }
                }
            }
            recorder.setOnErrorListener { _, _, _ ->
                launch(Dispatchers.Main) {
                    internalStopAndRelease()
                    cont.resume(Unit)
                }
            }

            // launch recording
            launch {
                try {
                    prepareAndStart(recorder)
                } catch (e: Exception) {
                    // Cancellation is rethrown so that a stop during prepare goes through
                    // invokeOnCancellation instead of this resume path.
                    if (e is CancellationException) throw e
                    launch(Dispatchers.Main) {
                        internalStopAndRelease()
                        cont.resume(Unit)
                    }
                }
            }

            // cleanup
            cont.invokeOnCancellation {
                runOrPostInMainThread {
                    internalStopAndRelease()
                }
            }
        }
    }

    internal suspend fun prepareAndStart(recorder: MediaRecorder) {
        withContext(Dispatchers.Main) {
            // prepare() runs on IO, while the timer start, the recorder start and the state change
            // run on Main.
            withContext(Dispatchers.IO) {
                recorder.prepare()
            }
            countUpTimer?.start()
            recorder.start()
            state = State.RECORDING
        }
    }

    fun stopAndRelease() {
        if (state == State.IDLE) {
            return
        }
        // The actual stop and release happen in the job's invokeOnCancellation handler, which also
        // sets the state back to IDLE.
        recordingJob?.cancel()
        recordingJob = null
    }

    internal fun internalStopAndRelease() {
        countUpTimer?.cancel()
        countUpTimer = null
        // stop() can throw, for example when it runs before start; runCatching swallows the
        // exception so release still runs.
        mediaRecorder?.runCatching {
            stop()
        }
        mediaRecorder?.runCatching {
            release()
        }
        mediaRecorder = null
        // Returning to IDLE is what lets start accept a new recording.
        state = State.IDLE
    }
}
