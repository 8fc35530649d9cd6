/*
 * Handles Meet socket events that need the call notification service, using the application
 * context so no Activity is held.
 */
package com.zalvono.dschat.data.remote.socket

import android.content.Context
import android.util.Log
import com.zalvono.dschat.data.service.CallNotificationService
import com.zalvono.dschat.injection.qualifier.ApplicationContext

class MeetSocketEventHandler(
    @ApplicationContext private val _appContext: Context,
) {

    /**
     * Builds the cleanup intent for this meeting and starts the service with it.
     */
    fun cleanupCallService(meetingId: String) {
        Log.d(TAG, "handle client call connected: $meetingId")
        CallNotificationService.cleanup(_appContext, meetingId).apply {
            _appContext.startService(this)
        }
    }


    companion object {
        /**
         * simpleName is nullable, so orEmpty keeps the tag non-null.
         */
        private val TAG = MeetSocketEventHandler::class.simpleName.orEmpty()
    }
}
