// Stands in for the Silero voice-activity detector (an ONNX model that cannot be had here): a frame
// counts as speech when its RMS energy passes the mode's threshold.
package com.brametec

import android.content.Context
import com.brametec.config.FrameSize
import com.brametec.config.Mode
import com.brametec.config.SampleRate
import java.io.Closeable
import java.time.Duration
import kotlin.math.ceil
import kotlin.math.sqrt

class VadSilero(
    context: Context,
    sampleRate: SampleRate,
    private val frameSize: FrameSize,
    mode: Mode,
    speechDurationMs: Duration,
    silenceDurationMs: Duration,
) : Closeable {
    // RMS of samples scaled to -1..1, by Mode.value; OFF lets every frame pass.
    private val threshold = doubleArrayOf(-1.0, 0.01, 0.02, 0.04)[mode.value]
    private val frameMs = frameSize.value * 1000.0 / sampleRate.value
    private val speechFrames = ceil(speechDurationMs.toMillis() / frameMs).toInt().coerceAtLeast(1)
    private val silenceFrames = ceil(silenceDurationMs.toMillis() / frameMs).toInt().coerceAtLeast(1)
    private var speechRun = 0
    private var silenceRun = 0
    private var speaking = false

    /**
     * Whether speech is heard anywhere in these 16-bit mono samples, frame by frame: speech starts
     * after speechDuration of loud frames and ends after silenceDuration of quiet ones, across calls.
     */
    fun isSpeech(audioChunks: List<Short>): Boolean {
        var heard = false
        for (frame in audioChunks.chunked(frameSize.value)) {
            val rms = sqrt(frame.sumOf { (it / 32768.0).let { s -> s * s } } / frame.size)
            if (rms > threshold) { speechRun++; silenceRun = 0 } else { silenceRun++; speechRun = 0 }
            if (speechRun >= speechFrames) speaking = true
            if (silenceRun >= silenceFrames) speaking = false
            heard = heard || speaking
        }
        return heard
    }

    override fun close() {
        speechRun = 0; silenceRun = 0; speaking = false
    }
}
