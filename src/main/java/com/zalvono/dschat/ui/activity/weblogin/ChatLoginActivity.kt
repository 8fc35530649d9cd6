/*
 * The chat login screen, built on AbstractSwitchLoginActivity with a secondary-colour UI constant
 * and a ChatSwitchLoginViewModel. A successful login is handed to
 * WebLoginHelper.handleLoginSucceedAndFinish with the injected preferences helper and work
 * manager. A ChatPackageNotInstallException failure is shown directly, and other failures go to
 * the base class. Dependencies are injected at the start of onCreate, before the lazily built view
 * model can read them. Pressing back opens the login portal instead of logging out.
 */
package com.zalvono.dschat.ui.activity.weblogin

import android.os.Bundle
import androidx.activity.viewModels
import com.zalvono.dschat.R
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.exception.ChatPackageNotInstallException
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.ext.lockPortraitIfCompact
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.injection.component.provider.ILoginActivityComponentProvider
import com.zalvono.dschat.injection.component.provider.LoginActivityComponentProvider
import com.zalvono.dschat.ui.viewmodel.ChatSwitchLoginViewModel
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.login.ui.constant.EosLoginUiConstant
import com.zalvono.sylibx.login.ui.viewmodel.BaseLoginViewModel
import com.zalvono.sylibx.switchaccount.core.ui.activity.AbstractSwitchLoginActivity
import com.zalvono.sylibx.switchaccount.core.ui.util.ActivityUtil
import javax.inject.Inject

class ChatLoginActivity :
    AbstractSwitchLoginActivity(),
    ILoginActivity<ChatLoginActivity>,
    ILoginActivityComponentProvider by LoginActivityComponentProvider() {

    @Inject lateinit var _apiManager: ApiManager
    @Inject lateinit var _preferencesHelper: PreferencesHelper
    @Inject lateinit var _workManager: ChatWorkManager

    /**
     * Built once, on first read, from R.color.colorSecondary.
     */
    override val uiConstant: EosLoginUiConstant by unsafeLazy {
        EosLoginUiConstant(
            R.color.colorSecondary
        )
    }

    /**
     * The view model is exposed as BaseLoginViewModel but made by the ChatSwitchLoginViewModel
     * factory. That factory reads the injected fields, so first access must come after injection.
     */
    override val viewModel: BaseLoginViewModel by viewModels<BaseLoginViewModel> {
        ChatSwitchLoginViewModel.Factory(
            application, _preferencesHelper, _apiManager
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lateinit fields exist before the base class
        // starts.
        injectComponentTo(this)
        super.onCreate(savedInstanceState)
        lockPortraitIfCompact()
        setOnLoginSuccessHandler()
    }

    override val activity: ChatLoginActivity get() = this

    override fun onHandleLoginFail(exception: Exception, loginData: LoginData?) {
        // Only a missing chat package is shown through showExceptionError. Every other exception
        // keeps the base behaviour.
        when (exception) {
            is ChatPackageNotInstallException -> showExceptionError(exception)
            else -> super.onHandleLoginFail(exception, loginData)
        }
    }

    private fun setOnLoginSuccessHandler() {
        setOnLoginSuccessHandler { loginData, loginAuthVo ->
            WebLoginHelper.handleLoginSucceedAndFinish(this, _preferencesHelper, _workManager, loginData, loginAuthVo)
        }
    }

    override fun doLogoutWhenBackPressed() {
        // Instead of logging out, a back press navigates to ChatLoginPortalActivity through
        // ActivityUtil.
        ActivityUtil.navigateToLoginPortalActivity(this, ChatLoginPortalActivity::class.java)
    }

}
