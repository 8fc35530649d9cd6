package com.zalvono.dschat

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the stand-in holds (its admin dump), for checking a job's effect on the server. */
fun ChatServerStandIn.state(): JSONObject = JSONObject(URL("http://$address/admin/state").readText())

fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }

/** The stand-in's record named [name] in the dump's list [key] (users by username, others by name). */
fun ChatServerStandIn.find(key: String, name: String): JSONObject =
    state().getJSONArray(key).objects().first { it.optString("username", it.optString("name")) == name }

/** The first view under [root] that is a [T] and satisfies [test] (e.g. a list row showing a name). */
inline fun <reified T : View> View.first(crossinline test: (T) -> Boolean = { true }): T? =
    views().firstOrNull { it is T && test(it) } as T?

fun View.views(): Sequence<View> = sequenceOf(this) +
    ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).views() } } ?: emptySequence())

/** TestSupport.waitFor, letting the main looper's clock run on (delayed work such as progress dialogs' minimum time). */
fun waitRunning(what: String, done: () -> Boolean) =
    TestSupport.waitFor(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }
