/*
 * Runs the Silero detector on 16 kHz audio and checks that silence, a short click and a very quiet
 * tone are not speech, while a louder half-second tone is.
 */
package com.brametec

import com.brametec.config.FrameSize
import com.brametec.config.Mode
import com.brametec.config.SampleRate
import java.time.Duration
import kotlin.math.PI
import kotlin.math.sin
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VadSileroTest {
    /**
     * A 440 Hz sine sampled at 16 kHz, scaled to the given fraction of full scale; 8000 samples
     * last 500 ms.
     */
    private fun tone(samples: Int, amplitude: Double) =
        List(samples) { (amplitude * Short.MAX_VALUE * sin(2 * PI * 440 * it / 16000)).toInt().toShort() }

    @Test
    fun voiceLongerThanTheSpeechDurationIsSpeechAndSilenceIsNot() {
        val vad = VadSilero(RuntimeEnvironment.getApplication(), SampleRate.SAMPLE_RATE_16K, FrameSize.FRAME_SIZE_512,
            Mode.NORMAL, Duration.ofMillis(200), Duration.ofMillis(100))
        assertFalse(vad.isSpeech(List(8000) { 0 }))
        // a 100 ms click is shorter than the 200 ms speech duration
        assertFalse(vad.isSpeech(tone(1600, 0.5) + List(6400) { 0 }))
        assertFalse(vad.isSpeech(tone(8000, 0.003)))     // below NORMAL's threshold
        assertTrue(vad.isSpeech(tone(8000, 0.3)))
        // Frees the detector; this is reached only if every assertion passed.
        vad.close()
    }
}
