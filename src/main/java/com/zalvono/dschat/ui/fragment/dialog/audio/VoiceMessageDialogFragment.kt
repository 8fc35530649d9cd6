/*
 * Shows a dialog that records a voice message, lets the user preview it, and uploads it to a
 * channel and an optional thread. Three injected presenters share the work. The voice-message
 * presenter records to a temporary audio file. The media-player presenter plays that file's URI
 * back, and the upload presenter sends it. Each presenter reports back through the view interfaces
 * this fragment implements. Recording starts as soon as the view exists. Stopping it swaps the
 * record panel for the playback panel, and a successful upload notifies the Callback and closes
 * the dialog.
 */
package com.zalvono.dschat.ui.fragment.dialog.audio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.FragmentAudioRecordBinding
import com.zalvono.dschat.ext.getIntOrNull
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ext.minute
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.putNotNullLong
import com.zalvono.dschat.ext.second
import com.zalvono.dschat.ext.setLockDeviceRotation
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.mvpview.IMediaPlayerMvpView
import com.zalvono.dschat.ui.mvpview.IVoiceMessageUploadMvpView
import com.zalvono.dschat.ui.mvpview.fragment.IVoiceMessageMvpView
import com.zalvono.dschat.ui.presenter.MediaPlayerPresenter
import com.zalvono.dschat.ui.presenter.VoiceMessagePresenter
import com.zalvono.dschat.ui.presenter.VoiceMessageUploadPresenter
import com.zalvono.dschat.util.insets.InsetsOrientation
import com.zalvono.dschat.util.insets.InsetsTarget
import com.zalvono.dschat.util.listener.OnSeekBarChangeAdapter
import java.util.Locale
import javax.inject.Inject
import kotlin.time.Duration

class VoiceMessageDialogFragment :
    BaseDialogFragment(),
    IVoiceMessageMvpView,
    IMediaPlayerMvpView,
    IVoiceMessageUploadMvpView {

    /**
     * The setter is the injection target, so each presenter comes from the injector rather than
     * being built here.
     */
    @set:Inject
    var _voiceMessagePresenter: VoiceMessagePresenter by presenterBinding()
    @set:Inject
    var _mediaPlayerPresenter: MediaPlayerPresenter by presenterBinding()
    @set:Inject
    var _voiceMessageUploadPresenter: VoiceMessageUploadPresenter by presenterBinding()

    private var _binding: FragmentAudioRecordBinding by viewBinding()

    /**
     * Resolved again on every read, so it follows the current parent fragment or host context and
     * may be null.
     */
    private val _callback: Callback? by LiveCallbackDelegate()
    /**
     * A required argument: the first read throws if the arguments are missing or lack channel_id.
     */
    private val _channelId: Int by unsafeLazy { arguments?.getIntOrNull("channel_id") ?: throw IllegalArgumentException(Unit.toString()) }
    /**
     * Optional; null when the key is absent from the arguments.
     */
    private val _threadId: Long? by unsafeLazy { arguments?.getLongOrNull("thread_id") }

    override val dialogThemeRes: Int by unsafeLazy { R.style.Theme_App_VoiceMessage }

    /**
     * These actions are reported to the Callback. VoiceMessageSent carries the postId delivered by
     * onUploadVoiceMessageSent.
     */
    interface Action {
        data class VoiceMessageSent(val postId: Long) : Action
    }

    interface Callback : LiveCallback {
        fun onVoiceMessageAction(action: Action)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rotation is locked here and unlocked in onDestroy, so the lock covers the fragment's
        // whole lifetime.
        activity?.setLockDeviceRotation(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // All click and seek listeners are wired before the root is returned, and _binding is
        // assigned here, so the other methods can only use it after onCreateView.
        _binding = FragmentAudioRecordBinding.inflate(inflater, container, false).apply {
            setSeekBar(this)
            setRecordAudio(this)
            setPlaybackAudio(this)
        }

        return _binding.root
    }

    private fun setSeekBar(binding: FragmentAudioRecordBinding) {
        binding.playbackAudio.previewSeekbar.setOnSeekBarChangeListener(object : OnSeekBarChangeAdapter() {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // onPreviewDurationRetrieved also sets progress, which fires this listener; only
                // user drags may seek, or every update would seek the player again.
                if (fromUser) {
                    // There is nothing to seek in until a temporary file exists.
                    val uri = _voiceMessagePresenter.tempAudioFileUri ?: return
                    _mediaPlayerPresenter.seekTo(uri, progress)
                }
            }
        })
    }

    private fun setRecordAudio(binding: FragmentAudioRecordBinding) {
        // Stopping from the record panel starts playing the preview right away.
        binding.recordAudio.recordStop.setOnClickListener { stopRecord(autoStartPlayer = true) }
        binding.recordAudio.recordSend.setOnClickListener { upload() }
        binding.recordAudio.recordClose.setOnClickListener { dismissAllowingStateLoss() }
    }

    private fun setPlaybackAudio(binding: FragmentAudioRecordBinding) {
        binding.playbackAudio.previewToggle.setOnClickListener { _mediaPlayerPresenter.togglePlayer() }
        binding.playbackAudio.previewSend.setOnClickListener {
            // The preview is paused before the upload begins.
            _mediaPlayerPresenter.pause()
            upload()
        }
        binding.playbackAudio.previewClose.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun getCustomInsets(): Map<View, Pair<InsetsTarget, InsetsOrientation>> {
        // Both panels get padding for the bottom and horizontal insets, even though stopRecord
        // shows only one of them at a time.
        val orientation = InsetsOrientation.BOTTOM + InsetsOrientation.HORIZONTAL
        return buildMap {
            put(_binding.recordAudio.root, InsetsTarget.PADDING to orientation)
            put(_binding.playbackAudio.root, InsetsTarget.PADDING to orientation)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recording begins at once; no separate start control exists.
        _voiceMessagePresenter.startRecord()
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.setLockDeviceRotation(false)
    }

    /**
     * Shared by the stop button, onClickRecordStop and upload. It always hides the record panel
     * and shows the playback panel, and autoStartPlayer decides whether the preview plays
     * immediately.
     */
    private fun stopRecord(autoStartPlayer: Boolean) {
        _voiceMessagePresenter.stopRecord()
        _mediaPlayerPresenter.prepareAndStartAsync(_voiceMessagePresenter.tempAudioFileUri, autoStartPlayer)
        _binding.playbackAudio.root.visibility = View.VISIBLE
        _binding.recordAudio.root.visibility = View.GONE
    }

    override fun updateRecordTimerView(seconds: Int) {
        // Minutes and seconds are each zero-padded to at least two digits.
        _binding.recordAudio.recordTime.text = String.format(Locale.getDefault(), "%02d:%02d", seconds.minute, seconds.second)
    }

    /**
     * Lets the presenter end recording through the same path as the stop button.
     */
    override fun onClickRecordStop(autoStartPlayer: Boolean) {
        stopRecord(autoStartPlayer)
    }

    override fun onError(ex: Throwable) {
        // The error is shown only in the completion block, after the progress dialog has been
        // dismissed.
        dismissProgressDialog {
            showExceptionError(ex)
        }
    }

    override fun onPreviewPlayingStateRetrieved(isPlaying: Boolean) {
        _binding.playbackAudio.previewToggle.setImageResource(
            if (isPlaying) R.drawable.icn_pause_sm else R.drawable.icn_play_sm
        )
    }

    override fun onPreviewDurationRetrieved(totalDuration: Duration, currentPositionMilliSeconds: Int) {
        // The seek bar works in whole milliseconds, so a 3.5 s preview gives max 3500; SeekBar
        // clamps the progress to that max.
        val totalDurationMilliSeconds = totalDuration.inWholeMilliseconds.toInt()
        _binding.playbackAudio.previewSeekbar.max = totalDurationMilliSeconds
        _binding.playbackAudio.previewSeekbar.progress = currentPositionMilliSeconds
        _binding.playbackAudio.previewTime.update(totalDurationMilliSeconds, currentPositionMilliSeconds)
    }

    private fun upload() {
        // Without a recorded file there is nothing to send, so the click does nothing.
        val uri = _voiceMessagePresenter.tempAudioFileUri ?: return
        // Ends any running recording and shows the playback panel without starting the preview
        // before the upload.
        stopRecord(autoStartPlayer = false)
        showProgressDialog(PROGRESS_REQUEST_UPLOAD_AUDIO)
        _voiceMessageUploadPresenter.uploadVoiceMessage(uri, _channelId, _threadId)
    }

    override fun onUploadVoiceMessageSent(postId: Long) {
        // The callback is notified before the dialog closes. With no parent or context
        // implementing Callback, the post id goes nowhere.
        _callback?.onVoiceMessageAction(Action.VoiceMessageSent(postId))
        dismissProgressDialog {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        private val TAG: String = VoiceMessageDialogFragment::class.simpleName.orEmpty()

        /**
         * Request code of the progress dialog shown while uploading.
         */
        private const val PROGRESS_REQUEST_UPLOAD_AUDIO = 0

        fun newInstance(
            channelId: Int,
            threadId: Long? = null
        ) = VoiceMessageDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("channel_id", channelId)
                putNotNullLong("thread_id", threadId)
            }
        }
    }
}
