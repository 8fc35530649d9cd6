/*
 * Converts 16-bit PCM audio between short, byte and float forms, reads and writes mono 16-bit WAV
 * files, and turns Android echo cancellation and gain control on or off for a recorder. Floats are
 * samples divided by Short.MAX_VALUE, and byte forms are little-endian pairs. decodeWaveFile reads
 * the channel count and sample rate from fixed header offsets, then passes the samples through the
 * ShortArray float conversion. encodeWaveFile writes the 44-byte header from headerBytes and then
 * the samples. Each attach call is paired with detach, which disables and releases the effect.
 */
package com.brametec

import android.media.AudioRecord
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AutomaticGainControl
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Dividing by 32767 puts -32768 just below -1, so the callers that clamp bring it back to -1.
 */
private const val SIGNAL_SCALE: Float = Short.MAX_VALUE.toFloat()

fun ShortArray.audioToFloatArray(isMono: Boolean): FloatArray {
    fun audioToFloat(audioData: Short): Float {
        return (audioData.div(SIGNAL_SCALE)).coerceIn(-1.0f, 1.0f)
    }

    // Stereo input is read as interleaved left/right pairs, and the output has half the length.
    // Short plus Short gives an Int, so the sum cannot overflow. For example, 1000 and 3000 give
    // 4000/32767/2, about 0.061.
    return if (isMono) {
        FloatArray(size) {
            audioToFloat(this@audioToFloatArray[it])
        }
    } else {
        // Average both channels into one mono sample
        FloatArray(size/2) {
            ((this@audioToFloatArray[it*2].plus(this@audioToFloatArray[it*2+1])).div(SIGNAL_SCALE).div(2)).coerceIn(-1.0f, 1.0f)
        }
    }
}

fun ShortArray.audioToByteArray(): ByteArray {
    val byteBuffer = ByteBuffer.wrap(ByteArray(size * 2))
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
    byteBuffer.asShortBuffer().put(this@audioToByteArray)
    return byteBuffer.array()
}

fun ByteArray.audioToFloatArray(): FloatArray {
    val size = size / 2
    val floats = FloatArray(size)
    for (i in 0 until size) {
        // The low byte is masked so it adds no sign bits, while the high byte keeps the sign. For
        // example, bytes 0x00, 0x80 give -32768. An odd trailing byte is ignored.
        val x = (this[2 * i].toInt() and 0xFF) or (this[2 * i + 1].toInt() shl 8)
        // Nothing is clamped here, so -32768 maps slightly below -1.
        floats[i] = x.toFloat()/SIGNAL_SCALE
    }
    return floats
}

fun FloatArray.audioToShortArray(): ShortArray {
    // toInt truncates toward zero, so 0.5 gives 16383 because 0.5 × 32767 is 16383.5.
    return ShortArray(size) { (this[it] * SIGNAL_SCALE).toInt().toShort() }
}

fun ByteArray.audioToShortArray(): ShortArray {
    val size = size / 2
    val shorts = ShortArray(size)
    for (i in 0 until size) {
        val x = (this[2 * i].toInt() and 0xFF) or (this[2 * i + 1].toInt() shl 8)
        shorts[i] = x.toShort()
    }
    return shorts
}

fun File.decodeWaveFile(): Pair<FloatArray, Int> {
    val baos = ByteArrayOutputStream()
    this.inputStream().use { it.copyTo(baos) }
    val buffer = ByteBuffer.wrap(baos.toByteArray())
    buffer.order(ByteOrder.LITTLE_ENDIAN)

    // These are the NumChannels and SampleRate offsets of the canonical 44-byte header layout that
    // headerBytes writes.
    val channel = buffer.getShort(22)
    val sampleRate = buffer.getInt(24)

    // Skip the 44-byte header
    buffer.position(44)
    // The view starts at position 44 and keeps little-endian order, and its limit counts only
    // whole shorts.
    val shortBuffer = buffer.asShortBuffer()

    val shortArray = ShortArray(shortBuffer.limit())
    shortBuffer.get(shortArray)
    // Any channel count other than 1 takes the two-channel averaging path.
    return Pair(shortArray.audioToFloatArray(channel.toInt() == 1), sampleRate)
}

fun File.encodeWaveFile(samplingRate: Int, data: ShortArray) {
    // The header gets the whole file length, which is the data bytes plus 44.
    val dataLength = data.size * 2  // 2 bytes for each int16
    // Open the file for writing
    this.outputStream().use { outputStream ->

        // Write the header
        val header: ByteArray = headerBytes(dataLength + 44, samplingRate)
        outputStream.write(header)

        // Write the data (convert Int16 to Byte)
        val buffer = ByteBuffer.allocate(dataLength)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.asShortBuffer().put(data)
        val bufferArray = ByteArray(buffer.limit())
        // The short view has its own position, so the byte buffer is still at 0 and get copies all
        // the data.
        buffer.get(bufferArray)
        outputStream.write(bufferArray)
    }
}

private fun headerBytes(totalLength: Int, sampleRate: Int): ByteArray {
    // This keeps Subchunk2Size, which is totalLength minus 44, from going negative.
    require(totalLength >= 44)

    val buffer = ByteBuffer.allocate(44)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    // ChunkID, 4 bytes, RIFF
    buffer.put('R'.code.toByte())
    buffer.put('I'.code.toByte())
    buffer.put('F'.code.toByte())
    buffer.put('F'.code.toByte())

    // ChunkSize, 4 bytes
    buffer.putInt(totalLength - 8)

    // Format, 4 bytes, WAVE
    buffer.put('W'.code.toByte())
    buffer.put('A'.code.toByte())
    buffer.put('V'.code.toByte())
    buffer.put('E'.code.toByte())

    // "fmt" sub-chunk
    // Subchunk1ID, 4 bytes
    buffer.put('f'.code.toByte())
    buffer.put('m'.code.toByte())
    buffer.put('t'.code.toByte())
    buffer.put(' '.code.toByte())

    // Subchunk1Size, 4 bytes, 16 for PCM
    buffer.putInt(16)

    // AudioFormat, 2 bytes, PCM = 1
    buffer.putShort(1.toShort())

    // NumChannels, 2 bytes, mono = 1
    buffer.putShort(1.toShort())

    // SampleRate, 4 bytes
    buffer.putInt(sampleRate)

    // ByteRate, 4 bytes
    buffer.putInt(sampleRate * 2)

    // BlockAlign, 2 bytes, 2 for mono
    buffer.putShort(2.toShort())

    // BitsPerSample, 2 bytes, 16 for int16
    buffer.putShort(16.toShort())

    // "data" sub-chunk
    // Subchunk2ID, 4 bytes
    buffer.put('d'.code.toByte())
    buffer.put('a'.code.toByte())
    buffer.put('t'.code.toByte())
    buffer.put('a'.code.toByte())

    // Subchunk2Size, 4 bytes, number of bytes in data
    buffer.putInt(totalLength - 44)

    // The buffer is rewound after the 44 bytes of puts, so that get copies the whole header.
    buffer.position(0)
    val header = ByteArray(buffer.limit())
    buffer.get(header)

    return header
}

fun AudioRecord.attachAcousticEchoCanceler(): AcousticEchoCanceler? {
    return if (AcousticEchoCanceler.isAvailable()) {
        // The effect binds to this recorder's audio session. The function returns null when the
        // device does not offer it.
        AcousticEchoCanceler.create(audioSessionId).apply {
            enabled = true
        }
    } else {
        null
    }
}

fun AcousticEchoCanceler.detach() {
    enabled = false
    // release frees the native effect, so the object must not be used afterward.
    release()
}

fun AudioRecord.attachAutomaticGainControl(): AutomaticGainControl? {
    return if (AutomaticGainControl.isAvailable()) {
        AutomaticGainControl.create(audioSessionId).apply {
            enabled = true
        }
    } else {
        null
    }
}

fun AutomaticGainControl.detach() {
    enabled = false
    release()
}
