/*
 * Hashes the values in order with HashCodeBuilder(17, 31).
 */
package com.zalvono.dschat.ext

import org.apache.commons.lang3.builder.HashCodeBuilder

fun buildHashcode(vararg args: Any?, block: HashCodeBuilder.() -> Unit = {}): Int =
    HashCodeBuilder(17, 31).apply {
        args.forEach {
            // CharSequences are hashed by their content, so a StringBuilder hashes the same as an
            // equal String.
            when (it) {
                is CharSequence -> append(it.toString())
                else -> append(it)
            }
        }
        block()
    }.build()
