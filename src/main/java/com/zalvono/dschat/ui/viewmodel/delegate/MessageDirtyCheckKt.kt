/*
 * Shortcuts for reading the current message of a MessageDirtyCheck, with distinct JVM names for
 * Java callers.
 */
@file:JvmName("MessageDirtyCheckKt")

package com.zalvono.dschat.ui.viewmodel.delegate

val MessageDirtyCheck.message: String
    get() = messageStateFlow.value

@JvmName("messageOf")
fun MessageDirtyCheck.getMessage(): String = message
