/*
 * Finishes a successful login by saving the credentials, restarting the background workers,
 * opening MainActivity and closing the login screen.
 */
package com.zalvono.dschat.ui.activity.weblogin

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.worker.PairWorker
import com.zalvono.dschat.data.worker.SyncWorker
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.sylibx.login.model.AuthVo
import com.zalvono.sylibx.login.model.LoginData

object WebLoginHelper {

    fun handleLoginSucceedAndFinish(
        activity: AppCompatActivity,
        preferencesHelper: PreferencesHelper,
        workManager: ChatWorkManager,
        loginData: LoginData,
        authVo: AuthVo
    ) {
        // A null sid leaves any previously stored sid unchanged, while loginData is always
        // overwritten.
        authVo.sid?.let {
            preferencesHelper.sid = it
        }
        preferencesHelper.loginData = loginData

        // The workers are started after the preferences are written.
        SyncWorker.reconnect(workManager)
        PairWorker.startPushServiceAndSchedule(workManager)

        activity.startActivity(Intent(activity, MainActivity::class.java))
        // Finishing the login activity after starting MainActivity removes it from the back stack.
        activity.finish()
    }
}
