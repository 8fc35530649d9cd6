/*
 * Fragment view contract for media preview playback, reporting the length and position of a
 * preview and whether it is playing.
 */
package com.zalvono.dschat.ui.mvpview

import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.ui.mvpview.fragment.IBaseFragmentMvpView
import kotlin.time.Duration

interface IMediaPlayerMvpView : IBaseFragmentMvpView, IMvpViewError {

    /**
     * The total length is a Duration, while the current position is a plain Int in milliseconds.
     */
    fun onPreviewDurationRetrieved(totalDuration: Duration, currentPositionMilliSeconds: Int)

    fun onPreviewPlayingStateRetrieved(isPlaying: Boolean)
}
