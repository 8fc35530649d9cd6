package com.zalvono.dschat.data.service

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.webkit.WebView
import com.google.firebase.messaging.RemoteMessage
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.TestSupport.waitFor
import com.zalvono.dschat.data.model.meet.MeetingLaunchType
import com.zalvono.dschat.find
import com.zalvono.dschat.objects
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.activity.StartMeetingActivity
import com.zalvono.sylibx.pushutil.global.internal.PushMessagingService
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** J24: alice calls bob in their conversation; bob's device rings (push → worker → CallNotificationService) until he answers or alice hangs up. */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {
    @get:Rule val server = ChatServerStandIn()

    private val notifications get() = shadowOf(TestSupport.app.getSystemService(NotificationManager::class.java))
    private val ringing get() = notifications.allNotifications.firstOrNull { it.category == Notification.CATEGORY_CALL }

    /** Alice calls bob through the web API (as her app does); bob, signed in and paired, gets the call's push: returns the ringing service and the meeting id. */
    private fun aliceCallsBob(): Pair<ServiceController<CallNotificationService>, String> {
        val dm = JSONObject(server.admin("channel", """{"type":"anonymous","creator":"alice","members":["alice","bob"]}""")).getJSONObject("result").getInt("channel_id")
        TestSupport.signInSynced(server, "bob")
        val fcm = Robolectric.buildService(PushMessagingService::class.java).create().get()
        fcm.onNewToken("device-token-1")
        waitFor("the push key", 40_000) { TestSupport.app._preferencesHelper.getSasShareKey().isNotEmpty() }

        val meeting = alice("SYNO.Meet.Meeting", "create", "name" to "Alice, Bob", "meeting_type" to "2", "host_uids" to "[${server.find("users", "bob").getLong("dsm_uid")}]",
            "webhook" to """{"id":"webhook-5","extra_data":"{\"channel_id\":$dm}"}""").getString("id")
        val post = server.state().getJSONArray("posts").objects().single { it.optString("type") == "meet" }.getLong("post_id")
        val push = JSONObject(server.admin("push", """{"user":"bob","post_id":$post}""")).getJSONObject("result").getJSONArray("messages").getString(0)
        fcm.onMessageReceived(RemoteMessage.Builder("app").setData(mapOf("message" to push)).build())

        val service = Robolectric.buildService(CallNotificationService::class.java, started("action.call.incoming")).create().startCommand(0, 1)
        waitFor("the ringing") { ringing != null }
        return service to meeting
    }

    private fun alice(api: String, method: String, vararg params: Pair<String, String>): JSONObject {
        val base = "http://${server.address}/webapi/entry.cgi"
        val sid = JSONObject(URL("$base?api=SYNO.API.Auth&method=login&version=6&account=alice&passwd=alice-pass").readText()).getJSONObject("data").getString("sid")
        val query = params.joinToString("") { "&${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }
        return JSONObject(URL("$base?api=$api&method=$method&version=1&_sid=$sid$query").readText()).getJSONObject("data")
    }

    /** The service intent with [action] that the app has started. */
    private fun started(action: String): Intent {
        var intent: Intent? = null
        waitFor(action) { intent = generateSequence { shadowOf(TestSupport.app).nextStartedService }.lastOrNull { it.action == action }; intent != null }
        return intent!!
    }

    @Test
    fun acceptOpensTheCallAndStopsTheRinging() {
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
        service.withIntent(started("action.cleanup.service")).startCommand(0, 2)
        waitFor("the ringing to stop") { ringing == null }
    }

    @Test
    fun theRingingStopsWhenTheCallerHangsUp() {
        aliceCallsBob().let { (service, meeting) ->
            waitFor("the Meet socket") { server.state().getJSONArray("meet_sockets").length() == 1 }
            alice("SYNO.Meet.Meeting", "end", "id" to meeting)
            service.withIntent(started("action.cleanup.service")).startCommand(0, 2)   // the Meet socket's notifyMeetingEnd
            waitFor("the ringing to stop") { ringing == null }
        }
    }
}
