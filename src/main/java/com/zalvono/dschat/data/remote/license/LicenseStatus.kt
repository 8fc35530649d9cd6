/*
 * Lists the license states the remote layer can report, starting from UNSET.
 */
package com.zalvono.dschat.data.remote.license

enum class LicenseStatus {
    UNSET,
    AVAILABLE,
    NO_LICENSE,
}
