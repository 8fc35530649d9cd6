/*
 * Connects a shared chat audio player to one preview view. It starts playback of a URI, then
 * collects the player's event stream and passes the play state and position to the view. The other
 * playback commands go straight to ChatMediaPlayerManager. The clip's duration is read on the IO
 * dispatcher and normalized before any events are collected. Events for another URI, or terminal
 * events, reset the view to paused at zero, and detaching the view releases the player.
 */
package com.zalvono.dschat.ui.presenter

import android.content.Context
import android.net.Uri

import com.zalvono.dschat.data.account.repository.VoiceMessageRepository
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.IMediaPlayerMvpView
import com.zalvono.dschat.ui.presenter.fragment.BaseFragmentPresenter
import com.zalvono.dschat.util.FileUtil
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager

import javax.inject.Inject

import kotlin.time.Duration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@FragmentScope
class MediaPlayerPresenter @Inject constructor(
    @ApplicationContext private val _appContext: Context,
    private val _lifecycle: FragmentLifecycle,
    internal val _mediaPlayerManager: ChatMediaPlayerManager,
    private val _voiceMessageRepository: VoiceMessageRepository,
) : BaseFragmentPresenter<IMediaPlayerMvpView>() {
    companion object {
        /**
         * Key passed to cancelAndSet for the event-collection job, so each prepareAndStartAsync
         * call is stored under the same key.
         */
        private const val JOB_FLOW_MEDIA_PLAYER_EVENT = "flow_media_player_event"
    }

    override fun onViewDetached() {
        // Ties the player's lifetime to the attached view, so nothing keeps playing against a
        // detached view.
        _mediaPlayerManager.release()
    }

    fun prepareAndStartAsync(audioFileUri: Uri?, isAutoStartOnPrepared: Boolean) {
        // A null URI does nothing: no playback starts and no collection job is created.
        if (audioFileUri == null) return
        _mediaPlayerManager.prepareAndStartAsync(audioFileUri, isAutoStartOnPrepared)

        cancelAndSet(JOB_FLOW_MEDIA_PLAYER_EVENT, _lifecycle.scope.launch {
            // If the duration cannot be read, the coroutine ends here, so playback started above
            // runs while the view gets no updates.
            val totalDuration = getAudioDuration(audioFileUri) ?: return@launch
            _mediaPlayerManager.eventStateFlow.collectInLifecycle(_lifecycle.lifecycle) { event ->
                when (event) {
                    is ChatMediaPlayerManager.Event.Prepared.Playing -> {
                        // The event may be about another media than the one shown in this view
                        val isInCurrentView = event.uri == audioFileUri
                        if (isInCurrentView) {
                            mMvpView?.onPreviewPlayingStateRetrieved(true)
                            mMvpView?.onPreviewDurationRetrieved(totalDuration, event.position)
                        } else {
                            // reset the playing status of the view
                            resetPlayerView(totalDuration)
                        }
                    }
                    is ChatMediaPlayerManager.Event.Prepared.Paused -> {
                        // The event may be about another media than the one shown in this view
                        val isInCurrentView = event.uri == audioFileUri
                        if (isInCurrentView) {
                            mMvpView?.onPreviewPlayingStateRetrieved(false)
                            mMvpView?.onPreviewDurationRetrieved(totalDuration, event.position)
                        } else {
                            // reset the playing status of the view
                            resetPlayerView(totalDuration)
                        }
                    }
                    is ChatMediaPlayerManager.Event.Prepared.Completed,
                    is ChatMediaPlayerManager.Event.Error,
                    ChatMediaPlayerManager.Event.None -> {
                        // Completion, error or the None state rewind this URI and show it paused
                        // at zero; for example, a 12 s clip that finishes shows 0 of 12 s.
                        _mediaPlayerManager.seekToFirst(audioFileUri)
                        resetPlayerView(totalDuration)
                    }
                }
            }
        })
    }

    fun pause() {
        _mediaPlayerManager.pause()
    }

    fun togglePlayer() {
        _mediaPlayerManager.toggle()
    }

    fun seekTo(audioFileUri: Uri, progress: Int) {
        _mediaPlayerManager.seekTo(audioFileUri, progress)
    }

    /**
     * Shows the full duration with position zero and the paused state.
     */
    private fun resetPlayerView(totalDuration: Duration) {
        mMvpView?.onPreviewPlayingStateRetrieved(false)
        mMvpView?.onPreviewDurationRetrieved(totalDuration, 0)
    }

    /**
     * The file read runs on the IO dispatcher. The result is null when FileUtil finds no duration,
     * otherwise the repository's normalized value.
     */
    private suspend fun getAudioDuration(audioFileUri: Uri): Duration? {
        return withContext(Dispatchers.IO) {
            val duration = FileUtil.getAudioDuration(_appContext, audioFileUri)
                ?: return@withContext null
            _voiceMessageRepository.normalizeVoiceMessageDuration(duration)
        }
    }
}
