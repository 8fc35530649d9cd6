/*
 * Checks that PCM samples come back unchanged from the byte form, that full scale maps to 1.0 as a
 * float, and that stereo input halves the sample count.
 */
package com.brametec

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AudioExtTest {
    @Test
    fun pcmSamplesSurviveTheByteAndFloatForms() {
        val pcm = shortArrayOf(0, 1000, -1000, Short.MAX_VALUE, (-Short.MAX_VALUE).toShort())
        assertArrayEquals(pcm, pcm.audioToByteArray().audioToShortArray())
        val floats = pcm.audioToFloatArray(isMono = true)
        // Index 3 is Short.MAX_VALUE, and the zero delta demands exactly 1.0.
        assertEquals(1.0f, floats[3], 0f)
        // stereo frames are averaged into one mono sample
        assertEquals(2, shortArrayOf(1000, 3000, -2000, 0).audioToFloatArray(isMono = false).size)
    }
}
