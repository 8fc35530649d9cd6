/*
 * Signs alice in, then uses the server's admin calls to push a post from bob and a presence change
 * for alice. It polls the local database with raw SQL until each change appears.
 */
package com.zalvono.dschat.data.remote.socket

import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport.column
import com.zalvono.dschat.TestSupport.signInSynced
import com.zalvono.dschat.TestSupport.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the server pushes over the socket reaches SocketHandler and lands in the database. */
@RunWith(RobolectricTestRunner::class)
class SocketHandlerTest {
    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun pushedPostAndPresenceUpdateTheDatabase() {
        signInSynced(server, "alice")

        server.admin("post", """{"channel": "general", "user": "bob", "message": "hello from bob"}""")
        waitFor("bob's post") { column("SELECT message FROM chat_post WHERE channel_id = 1") == listOf("hello from bob") }

        // Alice is stored as online before the presence push, so the later wait shows that the
        // change came from the push.
        assertEquals(listOf("online"), column("SELECT status FROM chat_user WHERE username = 'alice'"))
        server.admin("user_set", """{"user": "alice", "is_always_offline": true}""")
        waitFor("alice shown offline") { column("SELECT status FROM chat_user WHERE username = 'alice'") == listOf("offline") }
    }
}
