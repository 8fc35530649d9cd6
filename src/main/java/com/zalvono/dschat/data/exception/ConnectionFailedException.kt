/*
 * Marks a connection or socket timeout and names the banner string to show.
 */
package com.zalvono.dschat.data.exception

import com.zalvono.dschat.R

class ConnectionFailedException : RuntimeException("Connection or socket request timeout"),
    IBannerException {
    override val bannerMessageResId: Int
        get() = R.string.banner_failed_connection
}
