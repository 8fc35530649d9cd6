/*
 * Two update states; only the available one carries a link, which may be null.
 */
package com.zalvono.dschat.ui.state

interface InternalAppUpdateStatus {
    data object UpToDate: InternalAppUpdateStatus
    data class InternalAvailable(val link: String?): InternalAppUpdateStatus
}
