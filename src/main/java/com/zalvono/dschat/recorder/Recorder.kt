/*
 * Hands the write end of a pipe to an AudioRecordThread and the read end to the caller, allowing
 * one session at a time through an atomic flag and the instance lock; stopRecording ends the
 * session and clears the flag so a later start can run.
 */
package com.zalvono.dschat.recorder

import android.content.Context
import android.os.ParcelFileDescriptor
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Recorder() {
    private val _isRecording = AtomicBoolean(false)
    private var _recorder: AudioRecordThread? = null

    suspend fun startRecording(context: Context, onReadFileDescriptorCreated: (ParcelFileDescriptor) -> Unit, onError: (Exception) -> Unit = {}) {
        withContext(Dispatchers.IO) {
            val recorder = synchronized(this@Recorder) {
            // A second call while a session is active returns at once, creating no pipe and no
            // thread.
            if (_isRecording.getAndSet(true)) {
                return@withContext
            }
            val filedescriptors = ParcelFileDescriptor.createReliablePipe()
            val readFileDescriptor = filedescriptors[0]
            val writeFileDescriptor = filedescriptors[1]

            _recorder = AudioRecordThread(context, writeFileDescriptor, onError)
            // Runs under the lock before the thread starts, so the caller has the read end before
            // the thread runs.
            onReadFileDescriptorCreated(readFileDescriptor)
            _recorder
            }
            // Started outside the lock, as it runs until stopRecording, which takes the lock.
            recorder?.start()
        }
    }

    fun handleError(errorCode: Int) {
        _recorder?.handleError(errorCode)
    }

    fun clearAudioCache() {
        _recorder?.clearAudioCache()
    }

    @Synchronized
    fun stopRecording() {
        if (_isRecording.get()) {
            _recorder?.stop()
            _recorder = null
            _isRecording.set(false)
        }
    }
}
