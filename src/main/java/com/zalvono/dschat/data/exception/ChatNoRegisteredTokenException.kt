package com.zalvono.dschat.data.exception

/**
 * The push pairing found no registered token for this device.
 */
data object ChatNoRegisteredTokenException : RuntimeException("No registered token")
