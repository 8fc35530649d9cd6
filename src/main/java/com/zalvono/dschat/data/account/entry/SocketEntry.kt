package com.zalvono.dschat.data.account.entry

import com.zalvono.dschat.data.remote.socket.SocketHelper
import com.zalvono.dschat.injection.scope.UserScope
import javax.inject.Inject

/**
 * Scoped to the user, so callers in that scope share one socket through this wrapper.
 */
@UserScope
class SocketEntry @Inject constructor(
    private val _socketHelper: SocketHelper
) {
    /**
     * Connect to the websocket.
     */
    suspend fun connect(){
        _socketHelper.connect()
    }

    /**
     * Emit socket init done event.
     */
    fun emitInitDone(){
        _socketHelper.emitInitDone()
    }

    /**
     * Emit user activate event.
     */
    fun emitUserActivate(){
        _socketHelper.emitUserActivate()
    }

    /**
     * Emit user deactivate event.
     */
    fun emitUserDeactivate(){
        _socketHelper.emitUserDeactivate()
    }

    /**
     * Emit user typing event.
     */
    fun emitUserTyping(){
        // Always passes 0L; callers cannot supply a different argument to emitTyping.
        _socketHelper.emitTyping(0L)
    }

    /**
     * Emit user clear typing event.
     */
    fun emitUserClearTyping(){
        _socketHelper.emitClearTyping()
    }

    /**
     * Disconnect the current socket.
     */
    fun disconnect(){
        _socketHelper.disconnect()
    }
}
