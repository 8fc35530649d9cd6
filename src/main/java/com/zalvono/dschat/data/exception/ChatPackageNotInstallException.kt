package com.zalvono.dschat.data.exception

/**
 * The server lists no chat API: the chat package is not installed or not running.
 */
data object ChatPackageNotInstallException : ChatInterceptException("Chat package not installed", null)
