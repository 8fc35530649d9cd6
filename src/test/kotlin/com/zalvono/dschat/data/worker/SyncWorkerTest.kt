/*
 * Signs alice in through the server rule, waits for the sync, then reads the local database with
 * plain SQL to check which users, teams and channels it now holds.
 */
package com.zalvono.dschat.data.worker

import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport.column
import com.zalvono.dschat.TestSupport.signInSynced
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** After sign-in the sync worker fills the database with what the server holds for the user. */
@RunWith(RobolectricTestRunner::class)
class SyncWorkerTest {
    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun signInSyncsTeamsChannelsAndUsers() {
        signInSynced(server, "alice")
        assertEquals(listOf("admin", "alice", "bob", "echobot", "meetbot"), column("SELECT username FROM chat_user ORDER BY user_id"))
        assertEquals(listOf("General team"), column("SELECT name FROM chat_team"))
        // Each channel is read as name:is_joined, so the joined flag must be 1 for general and 0
        // for random.
        assertEquals(listOf("general:1", "random:0"), column("SELECT name || ':' || is_joined FROM chat_channel ORDER BY channel_id"))
    }
}
