package com.zalvono.dschat.data.exception

/**
 * Pairs a file's size with the limit it was compared against.
 */
data class FileLimitException(val fileSize: Long, val limit: Long) : RuntimeException()
