// Stand-in for the maker's in-app update library: the "update downloaded" notification's tap
// installs the update.
package com.zalvono.sylibx.inappupdate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class GlobalNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action?.endsWith("ACTION_COMPLETE_UPDATE") == true) InAppUpdateManager.getInstance(context).completeUpdate()
    }
}
