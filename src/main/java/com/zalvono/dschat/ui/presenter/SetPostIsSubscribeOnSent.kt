/*
 * Wraps block in a callback that first casts the receiver to Boolean; a non-Boolean receiver
 * throws before block runs.
 */
package com.zalvono.dschat.ui.presenter

fun <T> (T).onSent(block: () -> Unit): () -> Unit = {
    this as Boolean
    block()
}
