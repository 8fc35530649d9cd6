/*
 * Hosts one of two settings screens in a single activity, picked by a boolean intent extra: the
 * login settings fragment, or the regular settings fragment after dependency injection. From the
 * regular screen, launchAppLogActivity gathers version and target ID info into sections and opens
 * the app-log UI behind a progress dialog. The pending launch is held in _openLogJob, which is
 * cancelled when the dialog is cancelled or the activity is destroyed.
 */
package com.zalvono.dschat.ui.activity.preference

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.databinding.ActivitySettingBinding
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.service.ChatSnsFlowHelper
import com.zalvono.dschat.ui.activity.BaseActivity
import com.zalvono.dschat.ui.fragment.preference.LoginSettingFragment
import com.zalvono.dschat.ui.fragment.preference.SettingFragment
import com.zalvono.sylib.util.PackageUtils
import com.zalvono.sylibx.applog.ui.SyLogUi
import com.zalvono.sylibx.applog.ui.data.InfoItem
import com.zalvono.sylibx.applog.ui.data.InfoSection
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("TooManyFunctions", "MagicNumber")
class SettingActivity : BaseActivity() {

    /**
     * These injected fields are filled only when injectComponentTo runs in the non-login branch,
     * so reading them on the login screen throws for an uninitialized lateinit.
     */
    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    @Inject
    lateinit var _accountManager: AccountManager

    @Inject
    lateinit var _snsFlowHelper: ChatSnsFlowHelper

    private lateinit var _binding: ActivitySettingBinding

    // The helper is only injected for the regular settings screen, not the login one.
    private val targetId: Long?
        get() = if (::_snsFlowHelper.isInitialized) _snsFlowHelper.getCurrentTargetId() else null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set before the fragment transaction below so that the container it
        // targets is already in the layout.
        _binding = ActivitySettingBinding.inflate(layoutInflater).apply {
            setContentView(root)
            setToolbar(this)
        }

        // This runs on every onCreate, recreation included, and each time replaces the container's
        // fragment with a new instance.
        val fragment = getFragmentByIsLoginSetting(intent.extras)
        supportFragmentManager.beginTransaction()
            .replace(_binding.container.id, fragment)
            .commit()
    }

    private fun setToolbar(binding: ActivitySettingBinding) {
        with(binding.toolbar) {
            setSupportActionBar(this)
            setNavigationOnClickListener { finish() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a log launch still in flight and drops the reference.
        removeOpenLogJob()
    }

    private fun getFragmentByIsLoginSetting(extras: Bundle?): Fragment {
        // Missing extras or a missing key both resolve to false, which selects the regular
        // settings screen.
        val isLoginSettings = extras?.getBoolean(EXTRA_IS_LOGIN_SETTING, false) ?: false
        return if (isLoginSettings) {
            LoginSettingFragment()
        } else {
            // Injection happens before the fragment is created, so it can rely on the injected
            // fields.
            injectComponentTo(this)
            SettingFragment()
        }
    }

    /**
     * Holds at most one pending log launch, shared with onProgressCancelRequest and onDestroy.
     */
    private var _openLogJob: Job? = null
    fun launchAppLogActivity() {
        // Repeated taps cancel the earlier launch rather than stacking several log screens.
        _openLogJob?.cancel()
        // With Main.immediate, the dialog shows right away when this is already called on the main
        // thread.
        _openLogJob = lifecycleScope.launch(Dispatchers.Main.immediate) {

            showProgressDialog(REQUEST_ID_OPEN_LOG)

            val sections = generateAppLogSections()

            // The log screen starts only from the dismiss callback, so a job cancelled before this
            // point opens nothing.
            dismissProgressDialog {
                startActivity(
                    SyLogUi.getLaunchSettingIntent(
                        this@SettingActivity,
                        *sections.toTypedArray()
                    )
                )
            }
        }
    }

    override fun onProgressCancelRequest(requestId: Int?) {
        super.onProgressCancelRequest(requestId)
        // Only a cancel carrying the log request's ID stops the job; other dialogs pass through to
        // the base handling.
        if (requestId == REQUEST_ID_OPEN_LOG) {
            removeOpenLogJob()
        }
    }

    private fun removeOpenLogJob() {
        _openLogJob?.cancel()
        _openLogJob = null
    }

    /**
     * coroutineScope ties the section build to the calling job, so cancelling it also stops the IO
     * read below.
     */
    private suspend fun generateAppLogSections(): List<InfoSection> = coroutineScope {
        val context = this@SettingActivity
        buildList {
            add(
                InfoSection(getString(R.string.version)).apply {
                    add(
                        InfoItem(
                            header = APP_VERSION_SECTION,
                            data = PackageUtils.getVersionName(context),
                            section = this
                        )
                    )
                    add(
                        InfoItem(
                            header = TARGET_ID_SECTION,
                            data = withContext(Dispatchers.IO) { targetId?.toString().orEmpty() },
                            section = this
                        )
                    )
                }
            )
        }
    }

    companion object {

        const val EXTRA_IS_LOGIN_SETTING = "is_login_setting"

        private const val TARGET_ID_SECTION = "Target ID"
        private const val APP_VERSION_SECTION = "App version"

        /**
         * Links the progress dialog to its cancel callback in onProgressCancelRequest.
         */
        private const val REQUEST_ID_OPEN_LOG = 1

        private val TAG = SettingActivity::class.simpleName.orEmpty()
    }
}
