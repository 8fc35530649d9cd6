// Stand-in for the maker's push library: a failed libsodium operation.
package com.zalvono.sylibx.pushutil.pair.exception

class SodiumException(message: String) : Exception(message)
