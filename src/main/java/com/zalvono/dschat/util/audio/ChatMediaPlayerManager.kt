/*
 * Plays one audio Uri at a time through a single, lazily created MediaPlayer and publishes the
 * playback state as a StateFlow of Event values. prepareAndStartAsync installs a prepared
 * listener, then resets and prepares asynchronously when the source changed or the last event is
 * Error; the callback either starts playback or publishes Paused at 0. Control calls and reads of
 * position, duration and isPlaying go through runIfPrepared, which acts only while the latest
 * event is Prepared. They are therefore ignored, or return defaults, while preparing, after an
 * error and after release. While playing, a coroutine in the user scope refreshes the position
 * every 100 ms.
 */
package com.zalvono.dschat.util.audio

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.parcelize.Parcelize

@UserScope
class ChatMediaPlayerManager @Inject constructor(
    @param:ApplicationContext private val _appContext: Context,
    @param:UserCoroutineScope private val _userCoroutineScope: CoroutineScope
) {
    companion object {
        private val TAG = ChatMediaPlayerManager::class.simpleName.orEmpty()
        /**
         * Delay between two position refreshes in the tracking coroutine.
         */
        private val SEEK_UPDATE_DURATION = 100.toDuration(DurationUnit.MILLISECONDS)
    }

    /**
     * The Uri last handed to the player, or null after release; the prepared listener compares
     * against it to detect a source change.
     */
    private var _currentAudioFileUri: Uri? = null
    private var _mediaPlayer: MediaPlayer? = null
    private var _updatePositionJob: Job? = null

    /**
     * The state reported to observers, and also the gate read by runIfPrepared; it stays None
     * until a source finishes preparing.
     */
    private val _eventStateFlow = MutableStateFlow<Event>(Event.None)
    val eventStateFlow: StateFlow<Event> = _eventStateFlow.asStateFlow()

    /**
     * Yields 0 when not prepared or when the player call throws, which is logged.
     */
    val currentPosition: Int get() = runIfPrepared(0) { _mediaPlayer?.currentPosition.orZero() }

    val totalDuration: Int get() = runIfPrepared(0) { _mediaPlayer?.duration.orZero() }

    val isPlaying: Boolean get() = runIfPrepared(false) { _mediaPlayer?.isPlaying ?: false }

    /**
     * The listener is installed before resetIfChangedSource so that the callback fired by its
     * prepareAsync sees this call's flag. If the Uri is unchanged and not in Error, nothing is
     * re-prepared and only the listener is replaced, so the flag applies only to a later
     * preparation.
     */
    fun prepareAndStartAsync(audioFileUri: Uri, isAutoStartOnPrepared: Boolean = true) {
        getMediaPlayer().apply {
            setAutoStartOnPreparedListener(audioFileUri, isAutoStartOnPrepared)
            resetIfChangedSource(audioFileUri)
        }
    }

    private fun MediaPlayer.setAutoStartOnPreparedListener(
        audioFileUri: Uri,
        isAutoStartOnPrepared: Boolean
    ) {
        setOnPreparedListener {
            if (audioFileUri == _currentAudioFileUri) {
                if (isAutoStartOnPrepared) startAndTrackPosition()
                else _eventStateFlow.value = Event.Prepared.Paused(audioFileUri, 0)
            } else {
                // The source changed while preparing; prepare the requested one instead
                resetIfChangedSource(audioFileUri)
            }
        }
    }

    private fun MediaPlayer.resetIfChangedSource(audioFileUri: Uri) {
        // An Error event also triggers a re-prepare, so calling again with the same Uri retries
        // after a failure.
        if (_currentAudioFileUri != audioFileUri || _eventStateFlow.value is Event.Error) {
            // Setting None first gates every runIfPrepared call until the new source is
            // prepared. Control calls are ignored while the player is preparing.
            _eventStateFlow.value = Event.None
            // MediaPlayer must be back in the idle state before setDataSource is accepted, and
            // reset puts it there.
            resetAndStopTrackPosition()
            _currentAudioFileUri = audioFileUri
            setDataSource(_appContext, audioFileUri)
            prepareAsync()
        }
    }

    /**
     * Listeners are attached once per player instance; after release, the next call builds and
     * wires a new one.
     */
    private fun getMediaPlayer(): MediaPlayer =
        (_mediaPlayer ?: createMediaPlayer().apply {
            _mediaPlayer = this
            setInitListeners()
        })

    /**
     * From Android 14 the player is built with the application context.
     */
    private fun createMediaPlayer(): MediaPlayer =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) MediaPlayer(_appContext)
        else MediaPlayer()

    private fun MediaPlayer.setInitListeners() {
        // Completed is still a Prepared event, so toggle, start and seek keep working after
        // playback ends.
        setOnCompletionListener {
            _currentAudioFileUri?.let { audioFileUri ->
                _eventStateFlow.value = Event.Prepared.Completed(audioFileUri)
            }
        }
        // Returning true marks the error as handled, which keeps MediaPlayer from also calling the
        // completion listener.
        setOnErrorListener { _, what, extra ->
            _currentAudioFileUri?.let { audioFileUri ->
                _eventStateFlow.value = Event.Error(
                    uri = audioFileUri,
                    what = what,
                    extra = extra
                )
            }

            return@setOnErrorListener true
        }
    }

    fun toggle() = runIfPrepared {
        if (isPlaying) _mediaPlayer?.pauseAndStopTrackPosition()
        else _mediaPlayer?.startAndTrackPosition()
    }

    fun start() = runIfPrepared {
        if (isPlaying) return@runIfPrepared
        _mediaPlayer?.startAndTrackPosition()
    }

    fun pause() = runIfPrepared {
        if (!isPlaying) return@runIfPrepared
        _mediaPlayer?.pauseAndStopTrackPosition()
    }

    /**
     * Ignored for any Uri other than the current one. The target is capped at the duration, so
     * 9000 ms on a 5000 ms clip seeks to 5000. Completed becomes Paused at that position so a
     * later start resumes from there.
     */
    fun seekTo(audioFileUri: Uri, milliSeconds: Int) = runIfPrepared {
        if (audioFileUri == _currentAudioFileUri) {
            val seekPosition = minOf(milliSeconds, totalDuration)
            _mediaPlayer?.seekTo(seekPosition)

            _eventStateFlow.update { event ->
                when (event) {
                    is Event.Prepared.Playing -> event.copy(position = seekPosition)
                    is Event.Prepared.Paused -> event.copy(position = seekPosition)
                    is Event.Prepared.Completed -> Event.Prepared.Paused(
                        uri = audioFileUri,
                        position = seekPosition
                    )

                    else -> event
                }
            }
        }
    }

    fun seekToFirst(audioFileUri: Uri) = seekTo(audioFileUri, 0)

    /**
     * The state is set to None first so that any control call made after this point is a no-op.
     */
    fun release() {
        _eventStateFlow.value = Event.None
        _currentAudioFileUri = null
        _mediaPlayer?.releaseAndStopTrackPosition()
        _mediaPlayer = null
    }

    private fun MediaPlayer.startAndTrackPosition() {
        // Paused keeps its stored position; any other state becomes Playing at 0 for the current
        // Uri, or is left as is when there is none.
        _eventStateFlow.update { event ->
            when (event) {
                is Event.Prepared.Paused -> Event.Prepared.Playing(event.uri, event.position)
                else -> _currentAudioFileUri?.let { uri -> Event.Prepared.Playing(uri, 0) } ?: event
            }
        }
        startUpdatePositionJob()
        start()
    }

    private fun MediaPlayer.pauseAndStopTrackPosition() {
        // Only Playing turns into Paused; the player is paused whatever the state.
        _eventStateFlow.update { event ->
            when (event) {
                is Event.Prepared.Playing -> Event.Prepared.Paused(event.uri, event.position)
                else -> event
            }
        }
        pause()
        stopUpdatePositionJob()
    }

    private fun MediaPlayer.resetAndStopTrackPosition() {
        reset()
        stopUpdatePositionJob()
    }

    private fun MediaPlayer.releaseAndStopTrackPosition() {
        release()
        stopUpdatePositionJob()
    }

    private fun startUpdatePositionJob() {
        // Guards against launching a second loop when playback starts while tracking is already
        // running.
        when (_updatePositionJob?.isActive) {
            true -> return
            else -> _updatePositionJob = _userCoroutineScope.launch {
                while (isActive) {
                    delay(SEEK_UPDATE_DURATION)
                    // currentPosition goes through runIfPrepared, and states outside Playing and
                    // Paused are left unchanged, so a tick after a reset does not overwrite None.
                    _eventStateFlow.update { event ->
                        when (event) {
                            is Event.Prepared.Playing -> event.copy(position = currentPosition)
                            is Event.Prepared.Paused -> event.copy(position = currentPosition)
                            else -> event
                        }
                    }
                }
            }
        }
    }

    private fun stopUpdatePositionJob() {
        _updatePositionJob?.cancel()
        _updatePositionJob = null
    }

    /**
     * Exceptions from the action, such as a player call made in the wrong state, are caught and
     * logged, and the default is returned instead of being thrown to the caller.
     */
    private fun <T> runIfPrepared(defaultValue: T, action: () -> T): T {
        return when (_eventStateFlow.value is Event.Prepared) {
            true -> {
                val result = runCatching(action)
                result.exceptionOrNull()?.let { exception ->
                    Log.e(TAG, "runIfPrepared failed: ", exception)
                }

                return when (result.isSuccess) {
                    true -> result.getOrThrow()
                    false -> defaultValue
                }
            }

            false -> defaultValue
        }
    }

    /**
     * The Unit variant follows the same rules and simply drops the failure after logging it.
     */
    private fun runIfPrepared(action: () -> Unit) {
        if (_eventStateFlow.value is Event.Prepared) {
            runCatching(action)
                .exceptionOrNull()
                ?.let { exception ->
                    Log.e(TAG, "runIfPrepared failed: ", exception)
                }
        }
    }

    /**
     * None is the initial state and the state after a reset or release; every Prepared subtype
     * unlocks the controls; Error keeps the player's what and extra codes for the failing Uri.
     */
    sealed interface Event : Parcelable {
        @Parcelize
        data object None : Event

        sealed interface Prepared : Event {
            @Parcelize
            data class Playing(val uri: Uri, val position: Int) : Prepared

            @Parcelize
            data class Completed(val uri: Uri) : Prepared

            @Parcelize
            data class Paused(val uri: Uri, val position: Int) : Prepared
        }

        @Parcelize
        data class Error(
            val uri: Uri,
            val what: Int,
            val extra: Int
        ) : Event
    }
}
