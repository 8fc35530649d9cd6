/*
 * Creates PendingIntents with a random request code, so calls with equal intents normally get
 * separate PendingIntents instead of updating one shared entry.
 */
package com.zalvono.dschat.ext

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.util.UUID

fun getGeneralPendingIntent(
    context: Context,
    intent: Intent,
    supplier: (Context, Int, Intent, Int) -> PendingIntent
): PendingIntent {
    // Only an intent whose action is reply is mutable, so its extras can be filled in when it is
    // sent. Every other intent is immutable, and FLAG_UPDATE_CURRENT is always added.
    val flags = when (intent.action) {
        "reply" -> PendingIntent.FLAG_MUTABLE
        else -> PendingIntent.FLAG_IMMUTABLE
    } or PendingIntent.FLAG_UPDATE_CURRENT
    return supplier(context, UUID.randomUUID().hashCode(), intent, flags)
}

/**
 * An activity PendingIntent that is always mutable, with a new random request code.
 */
fun getBubblePendingIntent(context: Context, intent: Intent): PendingIntent =
    PendingIntent.getActivity(
        context,
        UUID.randomUUID().hashCode(),
        intent,
        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )
