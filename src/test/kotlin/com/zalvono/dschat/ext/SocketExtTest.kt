package com.zalvono.dschat.ext

import io.socket.client.IO
import io.socket.client.Manager
import io.socket.thread.EventThread
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test

class SocketExtTest {
    /**
     * A second connect while the first is still under way (a replaced sync) clears the app's listeners first: the
     * socket's own subscriptions to its manager must stay, or the manager opens and the socket never joins.
     */
    @Test
    fun clearingListenersKeepsTheSocketsOwnSubscriptionsOfAConnectUnderWay() {
        val socket = IO.socket("http://localhost:1", IO.Options().apply { reconnection = false })
        socket.io().applyTransportListeners({}, {})
        socket.connect()
        CountDownLatch(1).also { done -> EventThread.exec { done.countDown() } }.await(5, TimeUnit.SECONDS)
        socket.offAllListeners()
        val io = socket.io()
        assertEquals(listOf(1, 1, 1, 0, 0), listOf(io.listeners(Manager.EVENT_OPEN).size, io.listeners(Manager.EVENT_PACKET).size,
            io.listeners(Manager.EVENT_ERROR).size, io.listeners(Manager.EVENT_RECONNECT).size,
            io.listeners(Manager.EVENT_ERROR).filterIsInstance<TransportErrorListener>().size))
        socket.disconnect()
    }
}
