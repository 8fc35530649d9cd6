// Stand-in for the maker's web API library: the server does not offer the named API.
package com.zalvono.sylib.syapi.webapi.net.exceptions

class NoApiException(val apiName: String) : Exception("No such api: $apiName")
