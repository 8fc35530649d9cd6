package com.zalvono.dschat.data.exception

/**
 * Carries the names of APIs whose initial data fetch failed.
 */
data class FetchInitDataException(val failedApiSet: Set<String>) :
    RuntimeException("Fetch init data failed")
