/*
 * Hosts the login portal built on the switch-login base activity, with an injected view model, a
 * GDPR check and a handler for successful logins. onCreate injects dependencies, sets up branding
 * and listeners, and then runs the GDPR check, which runs again on every onNewIntent. Once
 * onGDPRAgreed fires, consent flags are applied and a coroutine waits for the share history query
 * before refreshing the recommended login data. Successful logins go to WebLoginHelper, and
 * failures only get local handling when the app package is missing.
 */
package com.zalvono.dschat.ui.activity.weblogin

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.LifecycleCoroutineScope
import com.zalvono.dschat.App
import com.zalvono.dschat.R
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.ChatShareHistoryManager
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.exception.ChatPackageNotInstallException
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.lockPortraitIfCompact
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.injection.component.ILoginActivityComponent
import com.zalvono.dschat.injection.component.provider.ILoginActivityComponentProvider
import com.zalvono.dschat.injection.component.provider.LoginActivityComponentProvider
import com.zalvono.dschat.ui.activity.preference.SettingActivity
import com.zalvono.dschat.ui.viewmodel.ChatSwitchLoginViewModel
import com.zalvono.dschat.util.ChatGdprHelper
import com.zalvono.dschat.util.CrashlyticsUtil
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.sylibx.gdprhelper.AgreementInfo
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.login.ui.constant.EosLoginPortalUiConstant
import com.zalvono.sylibx.switchaccount.core.ui.activity.AbstractSwitchLoginPortalActivity
import javax.inject.Inject
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.launch

class ChatLoginPortalActivity : AbstractSwitchLoginPortalActivity(),
    ILoginActivity<ChatLoginPortalActivity>,
    GDPRHelper.Callbacks,
    ILoginActivityComponentProvider {

    @Inject
    lateinit var _apiManager: ApiManager

    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    @Inject
    lateinit var _shareHistoryManager: ChatShareHistoryManager

    @Inject
    lateinit var _workManager: ChatWorkManager

    private val componentProvider = LoginActivityComponentProvider()

    /**
     * The factory runs only on the first access to loginViewModel, so the injected
     * _preferencesHelper and _apiManager must already be set by then.
     */
    override val loginViewModel by viewModels<ChatSwitchLoginViewModel> {
        ChatSwitchLoginViewModel.Factory(application, _preferencesHelper, _apiManager)
    }

    override val uiConstant: EosLoginPortalUiConstant by unsafeLazy {
        EosLoginPortalUiConstant(
            R.color.colorSecondary
        )
    }

    /**
     * Looked up again on every access rather than cached.
     */
    private val app
        get() = App.getInstance(applicationContext)

    override val activity: ChatLoginPortalActivity
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to run before super.onCreate so the lateinit fields are set before any
        // code, including the base class, can reach loginViewModel; reading an unset lateinit
        // throws UninitializedPropertyAccessException.
        injectComponentTo(this)

        super.onCreate(savedInstanceState)

        lockPortraitIfCompact()

        setLogoAndHelpButton()

        setListeners()

        checkGdprAndReleaseUserComponent()
    }

    private fun setLogoAndHelpButton() {
        setLogoTopResource(R.mipmap.login_app_icon)
        setLogoBottomResource(R.drawable.login_app_name)
        isHelpButtonVisible = false
    }

    private fun setListeners() {
        setOnSettingClickListener {
            val intent = Intent(this, SettingActivity::class.java)
                .putExtra("is_login_setting", true)
            startActivity(intent)
        }

        setLoginSuccessHandler()
    }

    private fun checkGdprAndReleaseUserComponent() {
        // This runs on create and again on each onNewIntent, so a reused portal instance repeats
        // the release and the agreement check.
        app.releaseUserComponent()
        val fragmentManager = supportFragmentManager
        ChatGdprHelper.checkAgreement(this, fragmentManager)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkGdprAndReleaseUserComponent()
    }

    /**
     * The tapped loginData is not used here; the tap only triggers the view model's setup step.
     */
    override fun onHistoryClick(loginData: LoginData) {
        loginViewModel.prepareLoginSetup()
    }

    override fun onHandleLoginFail(exception: Exception, loginData: LoginData?) {
        // A missing app package is reported directly, and every other exception falls through to
        // the base class handling.
        if (exception is ChatPackageNotInstallException) {
            showExceptionError(exception)
            return
        }

        super.onHandleLoginFail(exception, loginData)
    }

    override fun onGDPRAgreed(
        fromDialog: Boolean,
        agreementInfo: AgreementInfo,
        setupData: Bundle?
    ) {
        // The single UDC consent flag enables or disables both UdcHelper and crash reporting
        // together.
        agreementInfo.isAgreeUdc.let {
            UdcHelper.isEnabled = it
            CrashlyticsUtil.setEnabled(it)
        }

        flowOnHistoryQueryState(lifecycleScope)
    }

    private fun setLoginSuccessHandler() {
        setOnLoginSuccessHandler { loginData, authVo ->
            WebLoginHelper.handleLoginSucceedAndFinish(
                this, _preferencesHelper, _workManager, loginData, authVo
            )
        }
    }

    // Refreshes the recommended login data once the share history has been queried
    private fun flowOnHistoryQueryState(scope: LifecycleCoroutineScope) = scope.launch {
        // dropWhile skips only the leading false values; for example, the sequence false, false,
        // true, false refreshes on the true and again on the later false. Collection is tied to
        // the RESUMED state through collectInLifecycle.
        _shareHistoryManager.isShareHistoryQueried()
            .dropWhile { !it }
            .collectInLifecycle(lifecycle, Lifecycle.State.RESUMED) {
                updateRecommendLoginData()
            }
    }

    /**
     * Both component methods delegate to the single componentProvider instance created with this
     * activity.
     */
    override fun getComponent(bind: ILoginActivity<*>): ILoginActivityComponent {
        return componentProvider.getComponent(bind)
    }

    override fun injectComponentTo(bind: ILoginActivity<*>) {
        componentProvider.injectComponentTo(bind)
    }
}
