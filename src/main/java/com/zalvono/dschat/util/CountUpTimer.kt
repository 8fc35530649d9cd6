package com.zalvono.dschat.util

import android.os.CountDownTimer
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Implementation of a count up timer with customized _onTick() callback.
 * The time parameter of all customized callback functions is a kotlin duration type.
 */
class CountUpTimer(
    private val _duration: Duration,
    interval: Duration = 1.toDuration(DurationUnit.SECONDS),
    private val _onTick: (duration: Duration) -> Unit,
    private val _onFinish: () -> Unit,
) : CountDownTimer(_duration.inWholeMilliseconds, interval.inWholeMilliseconds) {
    override fun onTick(millisUntilFinished: Long) {
        // Reports elapsed time, not remaining time. With a 10 s duration and 3 s left, this passes
        // 7 s.
        _onTick(_duration - millisUntilFinished.toDuration(DurationUnit.MILLISECONDS))
    }

    override fun onFinish() {
        _onFinish()
    }
}
