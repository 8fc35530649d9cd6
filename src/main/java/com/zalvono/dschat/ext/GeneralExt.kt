/*
 * Small helpers for null checks, closing without errors, running code on the main thread, and
 * walking linked nodes.
 */
package com.zalvono.dschat.ext

import android.os.Handler
import android.os.Looper
import android.view.View

fun <T> T?.require(lazyMessage: () -> Any = {}): T {
    // Throws IllegalArgumentException. With the default lambda, the message is "kotlin.Unit".
    return requireNotNull(this, lazyMessage)
}

/** Closes this, ignoring any failure; a null receiver does nothing. */
fun AutoCloseable?.closeQuietly() {
    try {
        this?.close()
    } catch (_: Exception) {
    }
}

/**
 * The JvmName keeps this from clashing on the JVM with the extension, which compiles to the same
 * static signature.
 */
@JvmName("closeQuietlyOf")
fun closeQuietly(closeable: AutoCloseable?) = closeable.closeQuietly()

fun runOrPostInMainThread(action: () -> Unit) {
    // The Unit receiver only lets the generic helper be reused, and the action ignores it.
    Unit.internalRunOrPostInMainThread(action = { action() }, postAction = { mainLooper ->
        Handler(mainLooper).post { action.invoke() }
    })
}

fun <T : View> T.runOrPostInMainThread(action: (T) -> Unit) {
    internalRunOrPostInMainThread(action, postAction = { _ ->
        post { action(this) }
    })
}

/**
 * The receiver itself is never passed to block. For a→b→c→null, calling this on a runs block on b,
 * then on c.
 */
fun <T> T.recursiveNode(nextNodeSelector: (T) -> T?, block: (T) -> Unit) {
    var node = nextNodeSelector(this)
    while (node != null) {
        block(node)
        node = nextNodeSelector(node)
    }
}

// Runs [action] directly on the main thread, otherwise hands the main looper to [postAction].
private inline fun <T> T.internalRunOrPostInMainThread(action: (T) -> Unit, postAction: (Looper) -> Unit) {
    val mainLooper = Looper.getMainLooper()
    // myLooper is null on threads without a looper, so those threads also post.
    if (mainLooper == Looper.myLooper()) {
        action(this)
    } else {
        postAction(mainLooper)
    }
}
