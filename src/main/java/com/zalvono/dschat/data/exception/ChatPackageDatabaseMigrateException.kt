package com.zalvono.dschat.data.exception

/**
 * Error 414: the chat package is migrating its database and cannot answer yet.
 */
data object ChatPackageDatabaseMigrateException : ChatInterceptException("Chat package database migrating", null)
