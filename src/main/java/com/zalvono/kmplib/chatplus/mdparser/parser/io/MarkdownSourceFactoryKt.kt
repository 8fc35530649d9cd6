@file:JvmName("MarkdownSourceFactoryKt")

package com.zalvono.kmplib.chatplus.mdparser.parser.io

/**
 * A [MarkdownSource] over the UTF-8 encoding of this string.
 */
fun String.toMarkdownSource(): MarkdownSource = ByteArrayMarkdownSource(encodeToByteArray())

/**
 * A [MarkdownSource] reading directly from these bytes; the array itself is not copied.
 */
fun ByteArray.toMarkdownSource(): MarkdownSource = ByteArrayMarkdownSource(this)
