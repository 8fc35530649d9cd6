/*
 * Suspending call that returns the held duration after the binder's voice message repository
 * normalizes it.
 */
package com.zalvono.dschat.ui.adapter

import kotlin.time.Duration

class AudioMessageDurationLambda(private val binder: CommonViewBinder, private val duration: Duration) {
    suspend operator fun invoke(): Duration {
        return binder._voiceMessageRepository.normalizeVoiceMessageDuration(duration)
    }
}
