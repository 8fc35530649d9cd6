/*
 * Holds one timestamped transcription text and a flag marking it final.
 */
package com.zalvono.dschat.data.transcription

data class Transcription(
    val timestamp: Long,
    val result: String,
    val isFinalResult: Boolean
)
