/*
 * Simulates the whole incoming-call path for bob. The server rule creates a conversation, alice
 * starts a meeting through the web API, and a push for the meeting post is delivered to bob's
 * paired device. The test waits for the app to start CallNotificationService, runs that service
 * through Robolectric's ServiceController, and feeds it each later intent the app starts, so the
 * ringing notification can be checked as it appears and is cleared.
 */
package com.zalvono.dschat.data.service

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.webkit.WebView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.TestSupport.waitFor
import com.zalvono.dschat.data.model.meet.MeetingLaunchType
import com.zalvono.dschat.find
import com.zalvono.dschat.objects
import com.zalvono.dschat.push
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.activity.StartMeetingActivity
import com.zalvono.dschat.webApi
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** Alice calls bob in their conversation; bob's device rings (push → worker → CallNotificationService) until he answers, declines (which ends the call) or alice hangs up. */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {
    @get:Rule val server = ChatServerStandIn()

    /**
     * Both are getters, so each read sees the notifications posted at that moment; ringing is null
     * once no call-category notification remains.
     */
    private val notifications get() = shadowOf(TestSupport.app.getSystemService(NotificationManager::class.java))
    private val ringing get() = notifications.allNotifications.firstOrNull { it.category == Notification.CATEGORY_CALL }

    /** Alice calls bob through the web API (as her app does); bob, signed in and paired, gets the call's push: returns the ringing service and the meeting id. */
    private fun aliceCallsBob(): Pair<ServiceController<CallNotificationService>, String> {
        // The admin answer is JSON whose result holds the new channel id, which later goes into
        // the meeting's webhook extra data.
        val dm = JSONObject(server.admin("channel", """{"type":"anonymous","creator":"alice","members":["alice","bob"]}""")).getJSONObject("result").getInt("channel_id")
        TestSupport.signInSynced(server, "bob")
        val fcm = TestSupport.paired()

        val meeting = server.webApi("alice", "SYNO.Meet.Meeting", "create", "name" to "Alice, Bob", "meeting_type" to "2", "host_uids" to "[${server.find("users", "bob").getLong("dsm_uid")}]",
            "webhook" to """{"id":"webhook-5","extra_data":"{\"channel_id\":$dm}"}""").getString("id")
        // Exactly one post of type meet must exist, or single throws; its id is what the push
        // refers to.
        val post = server.state().getJSONArray("posts").objects().single { it.optString("type") == "meet" }.getLong("post_id")
        server.push(fcm, "bob", post)

        // The service is built from the intent the app itself started, then created and started as
        // the system would do after the push.
        val service = Robolectric.buildService(CallNotificationService::class.java, started("action.call.incoming")).create().startCommand(0, 1)
        waitFor("the ringing") { ringing != null }
        return service to meeting
    }

    /** The service intent with [action] that the app has started. */
    private fun started(action: String): Intent {
        var intent: Intent? = null
        // nextStartedService removes one intent per call and returns null when none are left, so
        // generateSequence drains the queue and the last matching intent is kept. Intents drained
        // without a match are not seen by later calls.
        waitFor(action) { intent = generateSequence { shadowOf(TestSupport.app).nextStartedService }.lastOrNull { it.action == action }; intent != null }
        return intent!!
    }

    @Test
    fun acceptOpensTheCallAndStopsTheRinging() {
        // This is the only test that grants notification, audio and camera permissions; it is also
        // the one that opens the meeting page.
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val (service, meeting) = aliceCallsBob()
        val call = ringing!!
        assertEquals("alice", call.extras.getParcelable(Notification.EXTRA_CALL_PERSON, android.app.Person::class.java)?.name)   // the caller, found by dsm_uid
        assertEquals(listOf("Decline", "Answer"), call.actions.map { it.title.toString() })
        assertEquals("com.zalvono.dschat.ui.activity.MeetEmptyActivity", shadowOf(call.fullScreenIntent).savedIntent.component?.className)

        call.actions[1].actionIntent.send()
        val page = TestSupport.activity(StartMeetingActivity::class.java)
        assertEquals(MeetingLaunchType.Call, page.intent.getParcelableExtra("extra_meeting_launch_type", MeetingLaunchType::class.java))
        waitFor("the call page") { shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl?.endsWith("/meet/$meeting") == true }
        // The cleanup intent the app started is passed back into the same controller by hand, so
        // the running service handles it.
        service.withIntent(started("action.cleanup.service")).startCommand(0, 2)
        waitFor("the ringing to stop") { ringing == null }
    }

    @Test
    fun declineEndsTheCallOnTheServer() {
        val (service, meeting) = aliceCallsBob()
        ringing!!.actions[0].actionIntent.send()
        // The decline intent is handled within startCommand, so the check that follows needs no
        // wait.
        service.withIntent(started("action.call.declined")).startCommand(0, 2)
        assertEquals(null, ringing)
        waitFor("the call ended") { server.state().getJSONArray("meetings").objects().single { it.getString("id") == meeting }.getBoolean("closed") }
    }

    @Test
    fun theRingingStopsWhenTheCallerHangsUp() {
        aliceCallsBob().let { (service, meeting) ->
            waitFor("the Meet socket") { server.state().getJSONArray("meet_sockets").length() == 1 }
            server.webApi("alice", "SYNO.Meet.Meeting", "end", "id" to meeting)
            service.withIntent(started("action.cleanup.service")).startCommand(0, 2)   // the Meet socket's notifyMeetingEnd
            waitFor("the ringing to stop") { ringing == null }
        }
    }
}
