package com.zalvono.dschat.data.exception

data object ChatSodiumException : RuntimeException("Sodium operation failed")
