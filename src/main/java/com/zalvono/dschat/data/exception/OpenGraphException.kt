/*
 * Wraps an underlying failure as the cause of a plain Exception.
 */
package com.zalvono.dschat.data.exception

class OpenGraphException(cause: Throwable) : Exception(cause)
