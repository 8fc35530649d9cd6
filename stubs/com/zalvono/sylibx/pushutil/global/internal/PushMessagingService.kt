// Stand-in for the maker's push library: the FCM service that passes new tokens and data messages
// (their "message" field, or the whole data map as JSON) to the app's push callback.
package com.zalvono.sylibx.pushutil.global.internal

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zalvono.sylibx.pushutil.common.internal.PushCallbackUtil
import org.json.JSONObject

class PushMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) = PushCallbackUtil.onReceiveRegisterToken(applicationContext, token)

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        PushCallbackUtil.onReceiveMessage(data["message"] ?: JSONObject(data as Map<*, *>).toString())
    }
}
