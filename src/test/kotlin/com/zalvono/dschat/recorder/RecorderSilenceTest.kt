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
 * speech, closes each utterance (or 10 s of it) with 3 s of silence, drops the silence it hears,
 * and ends the stream when stopped.
 */
@RunWith(RobolectricTestRunner::class)
class RecorderSilenceTest {
    private val second = 16000 // samples at 16 kHz

    private fun tone(i: Int): Short = (8000 * sin(i * 2 * Math.PI * 440 / second)).toInt().toShort()

    @After
    fun clearSource() = ShadowAudioRecord.clearSource()

    /** Records [speech] samples of a tone, then silence until [heard] samples, then stops; returns what was written. */
    private fun record(speech: Int, heard: Int): List<Short> {
        val fed = AtomicInteger()
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInShorts) fed.getAndIncrement().let { audioData[offsetInShorts + i] = if (it < speech) tone(it) else 0 }
                // Paced as a microphone at ten times real time, so each chunk's write is under way
                // before the next chunk is read.
                Thread.sleep(sizeInShorts * 100L / second)
                return sizeInShorts
            }
        })
        val recorder = Recorder()
        val readEnd = CompletableFuture<ParcelFileDescriptor>()
        val recording = thread { runBlocking { recorder.startRecording(RuntimeEnvironment.getApplication(), { readEnd.complete(it) }) } }
        val end = System.currentTimeMillis() + 30_000
        while (fed.get() < heard && System.currentTimeMillis() < end) Thread.sleep(20)
        recorder.stopRecording()
        recording.join(10_000)
        assertTrue("recording ends on stop", !recording.isAlive)
        // Robolectric's pipe is a file: read it whole once the recorder has closed its end.
        val bytes = ParcelFileDescriptor.AutoCloseInputStream(readEnd.get()).readBytes()
        val shorts = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        return List(shorts.remaining()) { shorts.get(it) }
    }

    @Test
    fun speechIsClosedBySilenceAndHeardSilenceIsDropped() {
        // 1 s of speech, then 11 s of silence: the speech comes first, in order; the utterance ends
        // with 3 s of silence, and of the silence heard only the detector's hangover (one read) is kept.
        val written = record(second, 12 * second)
        assertTrue("speech kept in order", (0 until second).map(::tone) == written.take(second))
        val trailingSilence = written.takeLastWhile { it == 0.toShort() }.size
        assertTrue("trailing silence $trailingSilence of ${written.size}", trailingSilence >= 3 * second)
        assertTrue("kept ${written.size}", written.size <= 2 * second + 3 * second)

        // 11 s of unbroken speech is cut after 10 s by 3 s of silence, then goes on.
        val long = record(11 * second, 13 * second)
        assertTrue("first 10 s", (0 until 10 * second).map(::tone) == long.take(10 * second))
        assertTrue("silence after 10 s", long.subList(10 * second, 13 * second).all { it == 0.toShort() })
        assertTrue("the rest", (10 * second until 11 * second).map(::tone) == long.subList(13 * second, 14 * second))
    }
}
