package com.zalvono.dschat.data.exception

data object ChatNoPrivilegeException : ChatInterceptException("No privilege", null)
