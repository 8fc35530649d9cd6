/*
 * Error that carries the string resource id of a banner message.
 */
package com.zalvono.dschat.data.exception

interface IBannerException {
    val bannerMessageResId: Int
}
