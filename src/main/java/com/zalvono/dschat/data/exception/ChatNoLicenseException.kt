package com.zalvono.dschat.data.exception

/**
 * The server refused the call with error 1112: the user holds no seat licence.
 */
data object ChatNoLicenseException : ChatInterceptException("No license (1112)", null)
