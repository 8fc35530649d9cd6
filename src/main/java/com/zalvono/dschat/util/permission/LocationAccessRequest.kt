package com.zalvono.dschat.util.permission

/** Whether a storage permission request also asks for the location data of media files. */
sealed interface LocationAccessRequest {
    data object None : LocationAccessRequest

    /** Asked for with the storage permissions; a refusal does not stop the action. */
    data object Optional : LocationAccessRequest
}
