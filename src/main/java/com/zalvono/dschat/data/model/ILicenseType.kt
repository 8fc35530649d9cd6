/*
 * Encodes license state as an Int, which may be null.
 */
package com.zalvono.dschat.data.model

interface ILicenseType {
    val licenseType: Int?

    companion object {
        const val TYPE_NO_LICENSE = 0
        const val TYPE_LICENSED = 1
    }
}
