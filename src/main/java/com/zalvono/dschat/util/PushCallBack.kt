/*
 * Handles push callbacks: incoming messages go to NotificationWorker, and new registration tokens
 * are stored and trigger pairing through PairWorker. Both are scheduled via the injected
 * ChatWorkManager.
 */
package com.zalvono.dschat.util

import android.content.Context
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.worker.NotificationWorker
import com.zalvono.dschat.data.worker.PairWorker
import com.zalvono.sylibx.pushutil.common.PushCallbackHelper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PushCallBack @Inject constructor(
    private val _workManager: ChatWorkManager,
    private val _preferencesHelper: PreferencesHelper,
) : PushCallbackHelper.Callback() {

    override fun onReceiveMessage(message: String) {
        NotificationWorker.receiveMessage(_workManager, message)
    }

    override fun onReceiveRegisterToken(context: Context, token: String) {
        registerFcmService(token)
    }

    private fun registerFcmService(newFcmToken: String) {
        // An empty token is logged and dropped, leaving the stored token unchanged.
        if (newFcmToken.isEmpty()) {
            LoggerUtil.e("$TAG newFcmToken is null")
            return
        }

        // The old token is read before it is overwritten, so the comparison below sees the
        // previous value.
        val previousSavedToken = _preferencesHelper.fcmToken
        _preferencesHelper.fcmToken = newFcmToken

        // A first or changed token passes true to PairWorker.pair, while an unchanged one uses its
        // default.
        if (previousSavedToken.isEmpty() || previousSavedToken != newFcmToken) {
            // force update fcm
            PairWorker.pair(_workManager, true)
        } else {
            PairWorker.pair(_workManager)
        }
    }

    companion object {
        private val TAG = PushCallBack::class.simpleName ?: ""
    }
}
