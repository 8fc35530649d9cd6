/*
 * Two supported sample rates, each carrying its frequency in hertz.
 */
package com.brametec.config

enum class SampleRate(val value: Int) {
    SAMPLE_RATE_8K(8000),
    SAMPLE_RATE_16K(16000)
}
