package com.zalvono.dschat.ui.viewmodel.delegate

import androidx.lifecycle.SavedStateHandle
import com.zalvono.dschat.ext.casLazy

class ChannelIdProviderDelegate(savedStateHandle: SavedStateHandle) : IChannelIdProvider {
    /**
     * A missing key makes the Int read return null without failing, so the Long read is skipped
     * and IllegalArgumentException is thrown.
     */
    override val channelId: Long by casLazy {
        // Read the id as Int first and fall back to Long if that read fails
        runCatching { savedStateHandle.get<Int>("channel_id")?.toLong() }
            .let { result ->
                if (result.isFailure) savedStateHandle.get<Long>("channel_id")
                else result.getOrNull()
            }
            ?: throw IllegalArgumentException(Unit.toString())
    }
}
