/*
 * Shows one audio attachment as a padded chip with a play/pause toggle, a seek bar and a time
 * label, and mirrors playback events onto it. setData stores the file's Uri and duration, sizes
 * the seek bar in milliseconds and draws the idle state. bindEvent then compares each event's Uri
 * with the stored one. On a match it shows that position with a pause or play icon; otherwise it
 * returns to the idle state. User seeks and toggle taps go to the registered callbacks together
 * with the stored Uri, and are dropped while no Uri is set.
 */
package com.zalvono.dschat.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.ItemAudioMessageBinding
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.util.PixelUtil
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager.Event
import com.zalvono.dschat.util.listener.OnSeekBarChangeAdapter
import kotlin.math.roundToInt
import kotlin.time.Duration

/**
 * This view is used to show the audio file details in the chat screen such as various interaction
 * to the corresponding audio file.
 */
class VoicePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val _binding: ItemAudioMessageBinding =
        ItemAudioMessageBinding.inflate(LayoutInflater.from(context), this)

    private var _audioFileUri: Uri? = null
    private var _totalDuration: Duration? = null
    /**
     * True while the view already shows position 0 with the play icon, so further resets skip
     * redrawing; playing and paused updates and setData clear it.
     */
    private var _isResetState = false

    /**
     * Serves as both the seek bar maximum and the time label total, in milliseconds; for example,
     * a 90-second duration gives 90000, and a missing duration goes through orZero.
     */
    private val totalDurationMilliseconds: Int
        get() = _totalDuration?.inWholeMilliseconds?.toInt().orZero()

    init {
        setBackgroundResource(R.drawable.chip_bg_no_padding)

        minHeight = context.resources.getDimensionPixelSize(R.dimen.attachment_min_height)
        val horizontalPadding = PixelUtil.convertDpToPixel(16f, context).roundToInt()
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
    }

    fun setData(audioFileUri: Uri, duration: Duration?) {
        // Cleared first so the reset below always redraws; otherwise a view left idle for an
        // earlier file would keep showing that file's total time.
        _isResetState = false
        _audioFileUri = audioFileUri
        _totalDuration = duration
        _binding.previewSeekbar.max = totalDurationMilliseconds
        resetPlayerView(totalDurationMilliseconds)
    }

    fun setSeekBarUserChangedListener(onProgressChanged: (Uri, Int) -> Unit) {
        _binding.previewSeekbar.setOnSeekBarChangeListener(object : OnSeekBarChangeAdapter() {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress set by updatePlayerView reports fromUser false and is not forwarded, so
                // only user drags reach the callback, with progress in milliseconds.
                if (fromUser) {
                    _audioFileUri?.let { onProgressChanged.invoke(it, progress) }
                }
            }
        })
    }

    fun setOnToggleClickListener(onToggleClicked: (Uri) -> Unit) {
        _binding.previewToggle.setOnClickListener { _audioFileUri?.let { onToggleClicked(it) } }
    }

    fun bindEvent(event: Event) {
        when (event) {
            is Event.Prepared.Playing -> {
                val uri = event.uri
                // An event for another Uri resets this view; for example, Playing for a different
                // file at 3000 ms puts this one back to 0 with the play icon.
                when (uri) {
                    _audioFileUri -> updatePlayerViewPlaying(event, totalDurationMilliseconds)
                    else -> resetPlayerView(totalDurationMilliseconds)
                }
            }
            is Event.Prepared.Paused -> {
                val uri = event.uri
                when (uri) {
                    _audioFileUri -> updatePlayerViewPaused(event, totalDurationMilliseconds)
                    else -> resetPlayerView(totalDurationMilliseconds)
                }
            }
            is Event.Prepared.Completed, is Event.Error, Event.None -> resetPlayerView(totalDurationMilliseconds)
        }
    }

    private fun updatePlayerViewPlaying(event: Event.Prepared.Playing, totalDurationMilliseconds: Int) {
        _isResetState = false
        updatePlayerView(event.position, R.drawable.icn_pause_sm, totalDurationMilliseconds)
    }

    private fun updatePlayerViewPaused(event: Event.Prepared.Paused, totalDurationMilliseconds: Int) {
        _isResetState = false
        updatePlayerView(event.position, R.drawable.icn_play_sm, totalDurationMilliseconds)
    }

    /**
     * Can be triggered from:
     * 1. New data is set and need to reset the player.
     * 2. If any other audio file is playing, current player need to reset to initial state.
     */
    private fun resetPlayerView(totalDurationMilliseconds: Int) {
        if (!_isResetState) {
            updatePlayerView(0, R.drawable.icn_play_sm, totalDurationMilliseconds)
            _isResetState = true
        }
    }

    private fun updatePlayerView(
        position: Int,
        @DrawableRes toggleRes: Int,
        totalDurationMilliseconds: Int
    ) {
        _binding.previewSeekbar.progress = position
        _binding.previewToggle.setImageResource(toggleRes)
        _binding.previewTime.update(totalDurationMilliseconds, position)
    }
}
