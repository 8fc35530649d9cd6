package com.zalvono.dschat.recorder

import android.os.ParcelFileDescriptor
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import kotlin.math.sin
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAudioRecord

/**
 * Voice input for meeting captions: the recorder writes what the microphone hears while it is
 * speech, closes each utterance with 3 s of silence, drops the silence it hears, and ends the
 * stream when stopped.
 */
@RunWith(RobolectricTestRunner::class)
class RecorderSilenceTest {
    private val speechSamples = 16000 // 1 s at 16 kHz

    private fun sample(i: Int): Short = if (i < speechSamples) (8000 * sin(i * 2 * Math.PI * 440 / 16000)).toInt().toShort() else 0

    @After
    fun clearSource() = ShadowAudioRecord.clearSource()

    @Test
    fun speechThenSilenceGivesSpeechClosedBySilenceAndStopEndsTheStream() {
        val fed = AtomicInteger()
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = sample(fed.getAndIncrement())
                if (fed.get() > speechSamples * 10) Thread.sleep(5)
                return sizeInShorts
            }
        })
        val recorder = Recorder()
        val readEnd = CompletableFuture<ParcelFileDescriptor>()
        val recording = thread { runBlocking { recorder.startRecording(RuntimeEnvironment.getApplication(), { readEnd.complete(it) }) } }
        // Long after the speech, only silence is heard; then the user stops.
        val end = System.currentTimeMillis() + 20_000
        while (fed.get() < speechSamples * 12 && System.currentTimeMillis() < end) Thread.sleep(20)
        recorder.stopRecording()
        recording.join(10_000)
        assertTrue("recording ends on stop", !recording.isAlive)
        // Robolectric's pipe is a file: read it whole once the recorder has closed its end.
        val bytes = ParcelFileDescriptor.AutoCloseInputStream(readEnd.get()).readBytes()
        val shorts = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        val written = List(shorts.remaining()) { shorts.get(it) }

        // The speech comes first, in order; the utterance ends with 3 s of silence, and of the 11 s
        // of silence heard afterwards only the detector's hangover (one read) is kept.
        assertTrue("speech kept in order", (0 until speechSamples).map(::sample) == written.take(speechSamples))
        val trailingSilence = written.takeLastWhile { it == 0.toShort() }.size
        assertTrue("trailing silence $trailingSilence of ${written.size}", trailingSilence >= 48000)
        assertTrue("kept ${written.size}", written.size <= 2 * speechSamples + 48000)
    }
}
