package com.zalvono.dschat

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.messaging.RemoteMessage
import com.zalvono.dschat.data.local.room.ChatDatabase
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginActivity
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import com.zalvono.sylibx.gdprhelper.ui.GdprDialogFragment
import com.zalvono.sylibx.login.ui.BaseLoginActivity
import com.zalvono.sylibx.pushutil.global.internal.PushMessagingService
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager
import com.zalvono.sylibx.sycertificatemanager.interceptor.UntrustedCertificateException
import com.zalvono.sylibx.sycertificatemanager.util.AlertDialogHelper
import java.io.File
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the tests share: waiting, signing in as the app does, what a screen opens and shows, what the stand-in holds. */
object TestSupport {
    val app: App get() = RuntimeEnvironment.getApplication() as App

    fun waitFor(what: String, timeoutMillis: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** Waits with the main looper's clock running (screens debounce their updates and animate, progress dialogs keep a minimum time). */
    fun until(what: String, done: () -> Boolean) =
        waitFor(what, 30_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /** The app's login screen for the stand-in over HTTPS, as the user opens it with its address. */
    fun loginScreen(server: ChatServerStandIn) = Robolectric.buildActivity(ChatLoginActivity::class.java, Intent(app, ChatLoginActivity::class.java)
        .putExtra(BaseLoginActivity.KEY_ADDRESS, server.address).putExtra(BaseLoginActivity.KEY_IS_HTTPS, true)).setup()

    /** The app's prompt for a server certificate it does not trust, while it shows. */
    fun certificatePrompt(activity: FragmentActivity): AlertDialog? =
        (activity.supportFragmentManager.fragments.firstOrNull { it is AlertDialogHelper.AlertFragment } as DialogFragment?)?.dialog?.takeIf { it.isShowing } as AlertDialog?

    /** Trusts the certificate that a sign-in of the login library was [refused] for, as the app's prompt does on Trust. */
    fun trust(refused: Any) = CertificateStorageManager.getInstance(app).addTrustedCertificate(
        generateSequence(refused as Throwable) { it.cause }.filterIsInstance<UntrustedCertificateException>().first().item)

    /**
     * Signs [account] in over HTTPS through the app's own login screen, trusting the stand-in's certificate in the
     * app's prompt when it asks (the first sign-in of a test); returns the intent it starts (MainActivity).
     */
    fun signIn(server: ChatServerStandIn, account: String = "alice", password: String = "$account-pass", background: Boolean = false): Intent {
        val controller = loginScreen(server)
        val login = controller.get()
        waitFor("the certificate prompt or the account form") { certificatePrompt(login) != null || login.findViewById<EditText>(R.id.password) != null }
        certificatePrompt(login)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        waitFor("the account form") { login.findViewById<EditText>(R.id.password) != null }
        login.findViewById<EditText>(R.id.account).setText(account)
        login.findViewById<EditText>(R.id.password).setText(password)
        login.findViewById<Button>(R.id.login_button).performClick()
        waitFor("the sign-in") { shadowOf(login).peekNextStartedActivity() != null }
        val next = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        if (background) controller.pause().stop()   // the app leaves the screen (chat pushes show only then)
        return next
    }

    /** Signs [account] in and waits until the sync after the socket's start has succeeded. */
    fun signInSynced(server: ChatServerStandIn, account: String = "alice") = signIn(server, account).also { synced() }

    /** Hands the push service a device token and waits for the pairing and the push key exchange; returns the service that pushes reach. */
    fun paired(): PushMessagingService = Robolectric.buildService(PushMessagingService::class.java).create().get().also {
        it.onNewToken("device-token-1")
        waitFor("the push key", 40_000) { app._preferencesHelper.getSasShareKey().isNotEmpty() }
    }

    /** Waits until the app's socket is up on the stand-in and its start is done (events reach the app from then on). */
    fun socketUp(server: ChatServerStandIn) =
        waitFor("the socket") { server.state().getJSONArray("sockets").objects().any { it.getBoolean("initdone") } }

    /** Waits until the sync after the socket's start has succeeded (users, bots and channels are in the database). */
    fun synced() {
        val work = WorkManager.getInstance(app)
        waitFor("the sync") { work.getWorkInfosForUniqueWork("SyncWorkerFetchData").get().any { it.state == WorkInfo.State.SUCCEEDED } }
    }

    /** Signs [account] in, opens MainActivity with the intent the sign-in starts (plus [extras]) and accepts the privacy statement. */
    fun openMain(server: ChatServerStandIn, account: String = "alice", extras: Intent.() -> Unit = {}): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, signIn(server, account).apply(extras)).setup().get()
        lateinit var gdpr: DialogFragment
        waitFor("the privacy statement") {
            (main.supportFragmentManager.findFragmentByTag(GdprDialogFragment.TAG) as DialogFragment?)?.also { gdpr = it } != null
        }
        gdpr.requireView().findViewById<View>(com.zalvono.sylibx.gdprhelper.R.id.gdpr_agree).performClick()
        return main
    }

    /** The channel [channelId] ("general" by default), opened as a notification opens it, once its record (and so its menu) has loaded and the socket is up. */
    fun openChannel(server: ChatServerStandIn, channelId: Int = 1, title: String = "general"): ChannelFragment {
        val main = openMain(server) { putExtra("channel_id", channelId) }
        return fragment(main.supportFragmentManager, ChannelFragment::class.java).apply {
            val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
            waitFor("the channel and its menu") { title in texts(requireView()) && toolbar.menu.findItem(R.id.setting)?.isVisible == true }
            socketUp(server)
        }
    }

    /** The first column of each row of [sql] in the app's database. */
    fun column(sql: String, vararg args: Any): List<String?> =
        ChatDatabase.getInstance(app).openHelper.readableDatabase.query(sql, args).use { c ->
            List(c.count) { c.moveToPosition(it); c.getString(0) }
        }

    /** Builds the [type] activity once the app has started it. */
    fun <T : Activity> activity(type: Class<T>): T {
        var intent: Intent? = null
        val instrumentation = shadowOf(app)
        until("${type.simpleName} started") {
            intent = generateSequence { instrumentation.nextStartedActivity }.lastOrNull { it.component?.className == type.name }
            intent != null
        }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The [type] fragment once it is resumed (a dialog: once it shows) anywhere in [manager]'s tree. */
    fun <T : Fragment> fragment(manager: FragmentManager, type: Class<T>): T {
        fun find(fm: FragmentManager): Fragment? =
            fm.fragments.firstOrNull { type.isInstance(it) } ?: fm.fragments.firstNotNullOfOrNull { if (it.isAdded) find(it.childFragmentManager) else null }
        var found: Fragment? = null
        until("${type.simpleName} shown") {
            found = find(manager)
            found?.isResumed == true && (found as? DialogFragment)?.dialog?.isShowing != false
        }
        return type.cast(found)!!
    }

    /** The texts [view] shows (visible text views, depth first). */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws frames of [view] until it shows [text], saves the last as target/screenshots/[name].png and returns its texts. */
    fun shoot(view: View, name: String, vararg text: String): List<String> {
        fun frame() = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            .also { view.draw(Canvas(it)) }   // drawing also runs the views' scroll animations (drawer, panes)
        runCatching { until(name) { frame(); texts(view).containsAll(text.toList()) } }
            .onFailure { throw AssertionError("$name shows ${texts(view)}, not all of ${text.toList()}") }
        val file = File("target/screenshots/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { frame().compress(Bitmap.CompressFormat.PNG, 100, it) }
        return texts(view).also { println("screen $name: $it") }
    }
}

/** The window a dialog fragment shows. */
val DialogFragment.window: View get() = requireDialog().window!!.decorView

/** What the stand-in holds (its admin dump), for checking an action's effect on the server. */
fun ChatServerStandIn.state(): JSONObject = JSONObject(URL("http://127.0.0.1:$httpPort/admin/state").readText())

/** Bob uploads [bytes] as [name] (with the upload's [extra] query, e.g. a voice message's length) through the web API and posts it in "general"; returns (post id, file id). */
fun ChatServerStandIn.bobPostsAFile(name: String, bytes: ByteArray, extra: String = ""): Pair<Long, String> {
    val base = "webapi/entry.cgi"
    val sid = JSONObject(read("$base?api=SYNO.API.Auth&method=login&version=6&account=bob&passwd=bob-pass")).getJSONObject("data").getString("sid")
    val upload = open("$base?api=SYNO.ChatPlus.UploadedFile&method=create&version=1$extra&_sid=$sid")
    upload.doOutput = true
    upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0")
    upload.outputStream.use {
        it.write("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"$name\"\r\n\r\n".toByteArray())
        it.write(bytes)
        it.write("\r\n--b0--\r\n".toByteArray())
    }
    val fileId = JSONObject(upload.inputStream.reader().readText()).getJSONObject("data").get("file_id").toString()
    val post = JSONObject(admin("post", """{"channel":"general","user":"bob","type":"file","message":"","file_ids":["$fileId"]}"""))
    return post.getJSONObject("result").getLong("post_id") to fileId
}

/** The push that the stand-in makes of post [postId] for [user] reaches the app through [fcm]. */
fun ChatServerStandIn.push(fcm: PushMessagingService, user: String, postId: Long) {
    val push = JSONObject(admin("push", """{"user":"$user","post_id":$postId}""")).getJSONObject("result").getJSONArray("messages").getString(0)
    fcm.onMessageReceived(RemoteMessage.Builder("app").setData(mapOf("message" to push)).build())
}

/** [account] calls the web API (as their app on another device would); returns the answer's data. */
fun ChatServerStandIn.webApi(account: String, api: String, method: String, vararg params: Pair<String, String>): JSONObject {
    val base = "webapi/entry.cgi"
    val sid = JSONObject(read("$base?api=SYNO.API.Auth&method=login&version=6&account=$account&passwd=$account-pass")).getJSONObject("data").getString("sid")
    val query = params.joinToString("") { (key, value) -> "&$key=" + URLEncoder.encode(value, "UTF-8") }
    return JSONObject(read("$base?api=$api&method=$method&version=1&_sid=$sid$query")).getJSONObject("data")
}

fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }

/** The stand-in's record named [name] in the dump's list [key] (users by username, others by name). */
fun ChatServerStandIn.find(key: String, name: String): JSONObject =
    state().getJSONArray(key).objects().first { it.optString("username", it.optString("name")) == name }

/** The first view under [root] that is a [T] and satisfies [test] (e.g. a list row showing a name). */
inline fun <reified T : View> View.first(crossinline test: (T) -> Boolean = { true }): T? =
    views().firstOrNull { it is T && test(it) } as T?

/** The text view under this one that shows exactly [text], once it is shown. */
fun View.shown(text: String): TextView {
    var found: TextView? = null
    TestSupport.until("'$text'") { found = first<TextView> { it.isShown && it.text.toString() == text }; found != null }
    return found!!
}

/** Clicks the nearest view holding the one that shows [text] that takes a click (a row, a button). */
fun View.click(text: String) = generateSequence<View>(shown(text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

/** Long-presses the nearest view holding the one that shows [text] that takes a long press (a list row). */
fun View.longPress(text: String) = generateSequence<View>(shown(text)) { it.parent as? View }.first { it.isLongClickable }.performLongClick()

fun View.views(): Sequence<View> = sequenceOf(this) +
    ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).views() } } ?: emptySequence())
