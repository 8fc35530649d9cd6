/*
 * Picks the first screen: the login portal when no login data is saved, otherwise the main
 * activity, and starts it no sooner than 300 ms after creation while the splash screen stays up.
 */
package com.zalvono.dschat.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginPortalActivity
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RoutingActivity : BaseActivity() {
    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        val timeCreate = System.currentTimeMillis()
        val splashScreen = installSplashScreen()
        super.onCreate(null)
        setContentView(R.layout.activity_route)

        // The condition is always true, so this activity never dismisses the splash screen itself.
        splashScreen.setKeepOnScreenCondition { true }
        // Must run before reading _preferencesHelper below, since the lateinit field would
        // otherwise throw.
        injectComponentTo(this@RoutingActivity)

        val intent = if (_preferencesHelper.loginData == null) {
            Intent(this, ChatLoginPortalActivity::class.java)
        } else {
            Intent(this, MainActivity::class.java)
        }

        launchEnter(lifecycleScope, timeCreate, intent)
    }

    private fun launchEnter(scope: LifecycleCoroutineScope, createTime: Long, routeIntent: Intent): Job = scope.launch {
        val diffTime = (System.currentTimeMillis() - createTime).toDuration(DurationUnit.MILLISECONDS)
        // Remaining wait, e.g. 120 ms spent so far gives 180 ms; past 300 ms it goes negative and
        // delay returns at once.
        val extra = DELAY_ENTER.minus(diffTime)
        delay(extra)
        startActivity(routeIntent)
    }

    companion object {
        private val DELAY_ENTER = 300.toDuration(DurationUnit.MILLISECONDS)
    }
}
