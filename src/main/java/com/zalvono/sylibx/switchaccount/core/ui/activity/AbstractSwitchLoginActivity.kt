/*
 * Base login screen for the switch-account flow. It forwards login failures to
 * LoginErrorUtil.showError and shows an alert leading to the portal screen when the view model
 * reports that the current account has left. Subclasses must supply a SwitchLoginViewModel as
 * viewModel, because every target activity class and the check result code are read from it.
 */
package com.zalvono.sylibx.switchaccount.core.ui.activity

import android.os.Bundle
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.login.ui.BaseLoginActivity
import com.zalvono.sylibx.login.ui.viewmodel.BaseLoginViewModel
import com.zalvono.sylibx.switchaccount.core.ui.util.ActivityUtil
import com.zalvono.sylibx.switchaccount.core.ui.util.LoginErrorUtil
import com.zalvono.sylibx.switchaccount.core.ui.viewmodel.SwitchLoginViewModel
import com.zalvono.sylibx.sycertificatemanager.util.AbstractCertificateUtil
import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil

abstract class AbstractSwitchLoginActivity : BaseLoginActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every failure the base activity reports goes through onHandleLoginFail, so subclasses
        // override that method instead of registering their own handler.
        setOnLoginFailHandler { exception: Exception, loginData: LoginData? ->
            onHandleLoginFail(
                exception,
                loginData
            )
        }

        // Observed with this activity as lifecycle owner; a false value does nothing, so only a
        // true emission shows the dialog.
        switchLoginViewModel.isCurrentLeaved.observe(this) { isLeaved: Boolean ->
            if (isLeaved) {
                doShowCurrentIsLeavedAlertDialog()
            }
        }
    }

    open fun doShowCurrentIsLeavedAlertDialog() {
        ActivityUtil.showCurrentIsLeavedAlertDialog(
            this,
            switchLoginViewModel.activityCallBack.loginPortalActivityClass
        )
    }

    /**
     * The quick connect check uses the host of loginData's base URL, and null is passed when
     * loginData or its URL is null. Trusting the certificate restarts the web-login support check,
     * while distrust calls the empty onCertificateUnTrust hook.
     */
    open fun onHandleLoginFail(exception: Exception, loginData: LoginData?) {
        val certificateManagerActivityClass =
            switchLoginViewModel.activityCallBack.certificateManageActivityClass
        val loginActivityClass = switchLoginViewModel.activityCallBack.loginActivityClass
        val isQCId = RelayUtil.isQuickConnectId(loginData?.baseUrl?.host)

        LoginErrorUtil.showError(
            context = this,
            ex = exception,
            isQCId = isQCId,
            // 24577: check result code reported when the session has expired
            isCheckResultCodeGetExpired = switchLoginViewModel.checkResultCode.value == 24577,
            isSwitchAccount = false,
            certificationCallback = object : AbstractCertificateUtil.CallBack {
                override fun trust() {
                    viewModel.startCheckSupportWebLogin()
                }

                override fun unTrust() {
                    onCertificateUnTrust()
                }
            },
            loginData = loginData,
            certificateManagerActivityClass = certificateManagerActivityClass,
            loginActivityClass = loginActivityClass,
        )
    }

    open fun onCertificateUnTrust() {
    }

    /**
     * An intent without the logoutWhenBackPress extra defaults to false and keeps normal back
     * navigation; true runs the subclass logout instead.
     */
    override fun onBackPressed() {
        if (intent.getBooleanExtra("logoutWhenBackPress", false)) {
            doLogoutWhenBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    abstract fun doLogoutWhenBackPressed()

    /**
     * Evaluated on every access, and it throws if viewModel is not a SwitchLoginViewModel.
     * onCreate reads it to register the observer, so a wrongly typed view model fails there.
     */
    protected val switchLoginViewModel: SwitchLoginViewModel
        get() {
            return viewModel as? SwitchLoginViewModel
                ?: throw Exception("viewModel must inherit from SwitchLoginViewModel")
        }

    protected abstract override val viewModel: BaseLoginViewModel
}
