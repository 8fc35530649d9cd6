/*
 * Base portal screen that offers the recommended history record, a login button and a link to all
 * connections, and drives the login view model from those clicks. onCreate wires the listeners and
 * the fail handler, ties a progress dialog to the view model's isProcessing flag, and shows OTP
 * errors. OTP input is written into the LoginData stored with the pending OTP exception, and the
 * login is retried. The progress dialog manager is created in onCreate and released in onDestroy.
 */
package com.zalvono.sylibx.switchaccount.core.ui.activity

import android.os.Bundle
import android.view.View
import androidx.databinding.Observable
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.login.ui.BaseLoginPortalActivity
import com.zalvono.sylibx.login.ui.OtpInputDialogFragment
import com.zalvono.sylibx.login.ui.util.OtpUtil
import com.zalvono.sylibx.login.ui.viewmodel.BaseLoginViewModel
import com.zalvono.sylibx.switchaccount.core.history.manager.ShareHistoryManager
import com.zalvono.sylibx.switchaccount.core.manager.ProgressDialogManager
import com.zalvono.sylibx.switchaccount.core.ui.util.ActivityUtil
import com.zalvono.sylibx.switchaccount.core.ui.util.LoginErrorUtil
import com.zalvono.sylibx.switchaccount.core.ui.viewmodel.LoginViewModel
import com.zalvono.sylibx.sycertificatemanager.util.AbstractCertificateUtil
import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil

abstract class AbstractSwitchLoginPortalActivity : BaseLoginPortalActivity(),
    OtpInputDialogFragment.OtpDialogCallBack {

    lateinit var mProgressDialogManager: ProgressDialogManager

    abstract val loginViewModel: LoginViewModel

    override val viewModel: BaseLoginViewModel
        get() = loginViewModel

    /**
     * Read again on each access from the shared history's recommended record, and null when there
     * is no such record.
     */
    override val recommendLoginData: LoginData?
        get() {
            return ShareHistoryManager.getInstance(applicationContext).recommendHistory?.toLoginDataOrNull()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initProgressDialog()

        onLoginOtherClickListener = { onLoginAnotherClick() }
        onLoginClickListener = View.OnClickListener { onLoginClick() }
        setOnRecommendClickListener { onRecommendRecordClick(it) }
        setOnLoginFailHandler { exception: Exception, loginData: LoginData? ->
            onHandleLoginFail(
                exception,
                loginData
            )
        }

        // Null values are ignored. The stored value is also what onOtpTextInput later reads to
        // retry the login.
        loginViewModel.otpException.observe(this) {
            it ?: return@observe
            OtpUtil.handleOtpError(this@AbstractSwitchLoginPortalActivity, it.exception, it.isSupportTrustDevice)
        }
    }

    /**
     * Does nothing if no OTP exception is pending. Otherwise the stored LoginData object itself
     * gets the code and trust choice, and is passed to startLogin again.
     */
    override fun onOtpTextInput(input: String, isTrust: Boolean) {
        viewModel.otpException.value?.let {
            val loginData = it.loginData
            loginData.otpCode = input
            loginData.trustDevice = isTrust
            viewModel.startLogin(loginData)
        }
    }

    override fun onOtpCancel() {
        loginViewModel.cancelLogin()
    }

    private fun initProgressDialog() {
        mProgressDialogManager = ProgressDialogManager(this)
        // The callback reads isProcessing directly rather than through sender, and a null value
        // counts as not processing, which hides the dialog.
        viewModel.isProcessing.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val isProcessing = viewModel.isProcessing.get() == true
                if (isProcessing) {
                    mProgressDialogManager.showProgressDialog()
                } else {
                    mProgressDialogManager.hideProgressDialog()
                }
            }
        })
        // If the user cancels the progress dialog, the running login is cancelled too.
        mProgressDialogManager.setProgressDialogCancelListener { viewModel.cancelLogin() }
    }

    private fun onLoginAnotherClick() {
        ActivityUtil.navigateToAllConnectionActivity(
            this,
            loginViewModel.activityCallBack.allConnectionActivityClass
        )
    }

    private fun onLoginClick() {
        ActivityUtil.navigateToLoginActivity(
            this,
            null,
            loginViewModel.activityCallBack.loginActivityClass
        )
    }

    /**
     * A null record is ignored. A recoverable record first calls the onHistoryClick hook and then
     * recovers the connection. Any other record opens the login activity with that record passed
     * in.
     */
    private fun onRecommendRecordClick(loginData: LoginData?) {
        if (loginData == null) return
        if (loginData.isRecoverable) {
            onHistoryClick(loginData)
            recoverRecommendRecordConnection(loginData)
        } else {
            ActivityUtil.navigateToLoginActivity(
                this,
                loginData,
                loginViewModel.activityCallBack.loginActivityClass
            )
        }
    }

    private fun recoverRecommendRecordConnection(loginData: LoginData) {
        (viewModel as LoginViewModel).recoverConnection(loginData)
    }

    /**
     * Unlike the switch login screen, this passes true for the switch-account flag. Trusting the
     * certificate retries recovery of the failed record, and if loginData is null the trust
     * callback just returns.
     */
    open fun onHandleLoginFail(exception: Exception, loginData: LoginData?) {
        val certificateManagerActivityClass =
            loginViewModel.activityCallBack.certificateManageActivityClass
        val loginActivityClass = loginViewModel.activityCallBack.loginActivityClass
        val isQCId = RelayUtil.isQuickConnectId(loginData?.baseUrl?.host)

        LoginErrorUtil.showError(
            this,
            exception,
            isQCId,
            // 24577: check result code reported when the session has expired
            loginViewModel.checkResultCode.value == 24577,
            true,
            object : AbstractCertificateUtil.CallBack {
                override fun trust() {
                    recoverRecommendRecordConnection(loginData ?: return)
                }

                override fun unTrust() {
                    onCertificateUnTrust()
                }
            },
            loginData,
            certificateManagerActivityClass,
            loginActivityClass,
        )
    }

    open fun onHistoryClick(loginData: LoginData) {
    }

    open fun onCertificateUnTrust() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the manager that initProgressDialog created in onCreate.
        mProgressDialogManager.release()
    }
}
