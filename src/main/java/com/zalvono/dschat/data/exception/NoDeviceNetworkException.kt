/*
 * Network-absence error that reports through a banner string, not a dialog.
 */
package com.zalvono.dschat.data.exception

import com.zalvono.dschat.R

class NoDeviceNetworkException : RuntimeException("No network connection"), IBannerException {
    override val bannerMessageResId: Int get() = R.string.banner_failed_no_network
}
