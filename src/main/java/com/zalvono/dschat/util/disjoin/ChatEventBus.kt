/*
 * A user-scoped bus that publishes channel disjoin events to any collectors of a shared read-only
 * flow.
 */
package com.zalvono.dschat.util.disjoin

import com.zalvono.dschat.data.event.ChannelDisjoinEvent
import com.zalvono.dschat.injection.scope.UserScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@UserScope
class ChatEventBus @Inject constructor() {
    /**
     * With no replay, events sent while nothing collects are lost. The 64-slot buffer lets tryEmit
     * succeed without suspending.
     */
    private val _channelDisjoinEventFlow = MutableSharedFlow<ChannelDisjoinEvent>(extraBufferCapacity = 64)
    val channelDisjoinEventFlow: SharedFlow<ChannelDisjoinEvent> = _channelDisjoinEventFlow.asSharedFlow()

    fun emitChannelDisjoinEvent(event: ChannelDisjoinEvent) {
        // tryEmit fails when the buffer is full, and its result is ignored.
        _channelDisjoinEventFlow.tryEmit(event)
    }
}
