package com.zalvono.kmplib.chatplus.lrudiskcache

import okio.Path

/** Metadata and file paths for one stored cache value. */
public class Entry(
    private val directory: Path,
    public val key: String,
) {
    public var currentEditor: Editor? = null

    public var readable: Boolean = false
    public var length: Long = 0

    /**
     * Key "abc" gives "abc.0" for the committed file and "abc.0.tmp" while being written.
     */
    public fun cleanFile(): Path = directory.resolve("$key.0")

    public fun dirtyFile(): Path = directory.resolve("$key.0.tmp")
}
