/*
 * A seat exists only when licenseType equals 1; null or 0 give false.
 */
@file:JvmName("ILicenseTypeKt")

package com.zalvono.dschat.data.model

val ILicenseType.hasSeat: Boolean
    get() = licenseType == ILicenseType.TYPE_LICENSED
