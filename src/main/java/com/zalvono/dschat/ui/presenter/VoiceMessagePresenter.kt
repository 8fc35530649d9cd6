/*
 * Records voice messages for a fragment's view. startRecord asks the repository for a new file,
 * keeps it, and starts the recorder in a coroutine on the view's scope, pushing elapsed seconds to
 * the view. When the maximum duration is reached, the view is told to stop with auto playback. An
 * EventBus pause event stops recording without playback. The presenter registers with the default
 * EventBus on attach, and on detach it unregisters and releases the recorder.
 */
package com.zalvono.dschat.ui.presenter

import android.net.Uri
import com.zalvono.dschat.Common
import com.zalvono.dschat.data.account.repository.VoiceMessageRepository
import com.zalvono.dschat.data.event.AudioMessageEvent
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.fragment.IVoiceMessageMvpView
import com.zalvono.dschat.ui.presenter.fragment.BaseFragmentPresenter
import com.zalvono.dschat.util.audio.ChatMediaRecorder
import java.io.File
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@FragmentScope
class VoiceMessagePresenter @Inject constructor(
    private val _lifecycle: FragmentLifecycle,
    private val _recorder: ChatMediaRecorder,
    private val _voiceMessageRepository: VoiceMessageRepository,
) : BaseFragmentPresenter<IVoiceMessageMvpView>() {

    /**
     * Set only after the repository supplies a file, so it and tempAudioFileUri stay null until a
     * start succeeds.
     */
    private var _tempAudioFile: File? = null

    val tempAudioFileUri: Uri?
        get() = _tempAudioFile?.let {
            Uri.fromFile(it)
        }

    /**
     * Must stay paired with the unregister in onViewDetached, or the default EventBus keeps
     * delivering events to a detached presenter.
     */
    override fun onViewAttached(view: IVoiceMessageMvpView) {
        EventBus.getDefault().register(this)
    }

    /**
     * Also stops and releases the recorder, so recording does not continue after the view leaves.
     */
    override fun onViewDetached() {
        EventBus.getDefault().unregister(this)
        _recorder.stopAndRelease()
    }

    fun startRecord() {
        // The launched job is handed to cancelAndSet under JOB_START_RECORD.
        cancelAndSet(JOB_START_RECORD, _lifecycle.viewScope.launch {
            // Ticks report whole elapsed seconds, so 1.9 s shows as 1. On the limit the timer is
            // forced to the full maximum before stopping. A failure to get a file goes to onError.
            _voiceMessageRepository.acquireNewVoiceMessageFile().fold(
                onSuccess = { audioFile ->
                    _tempAudioFile = audioFile
                    val maxDuration = Common.VOICE_MESSAGE_MAX_DURATION
                    _recorder.start(
                        scope = this,
                        outputFile = audioFile,
                        maxDuration = maxDuration,
                        onTick = { elapsed ->
                            mMvpView?.updateRecordTimerView(elapsed.inWholeSeconds.toInt())
                        },
                        onReachedMaxDuration = {
                            mMvpView?.updateRecordTimerView(maxDuration.toInt(DurationUnit.SECONDS))
                            mMvpView?.onClickRecordStop(isAutoStartPlayer = true)
                        }
                    )
                },
                onFailure = { exception ->
                    mMvpView?.onError(exception)
                }
            )
        })
    }

    fun stopRecord() {
        _recorder.stopAndRelease()
    }

    /**
     * Delivered on the main thread. Pause only asks the view to stop when the recorder reports
     * recording.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AudioMessageEvent) {
        when (event) {
            AudioMessageEvent.Pause -> {
                if (_recorder.isRecording()) {
                    mMvpView?.onClickRecordStop(isAutoStartPlayer = false)
                }
            }
        }
    }

    companion object {
        private const val JOB_START_RECORD = "start_record"
    }
}
