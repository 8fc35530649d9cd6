/*
 * Runs a login flow: it copies a preset address, account and HTTPS flag from the launching intent
 * into a BaseLoginViewModel and sets up a navigation graph that carries the UI constant. It then
 * reacts to the view model's observables. Depending on the check result code, it launches a
 * browser-based login through an activity-result launcher, reports a portal port error, or
 * navigates to the older login screen. A successful login goes to an optional success handler and,
 * when the activity was started for a result, is returned in the result intent before finishing.
 * Subclasses supply the view model and UI constant and switch features on or off through protected
 * setters, while OTP dialog callbacks feed back into the view model.
 */
package com.zalvono.sylibx.login.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.zalvono.sylibx.login.LoginManager
import com.zalvono.sylibx.login.model.AuthVo
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.login.ui.constant.ILoginUiConstant
import com.zalvono.sylibx.login.ui.databinding.ActivityLoginBinding
import com.zalvono.sylibx.login.ui.ext.addInsetsPadding
import com.zalvono.sylibx.login.ui.util.UiConstantHelper
import com.zalvono.sylibx.login.ui.viewmodel.BaseLoginViewModel
import com.zalvono.sylibx.webapi.throwable.WebApiErrorCode
import com.zalvono.sylibx.webapi.throwable.WebApiException

/**
 * The base activity of the login UI flow.
 *
 * After the address/account check, the flow continues either with the DSM 7 web login
 * ([BaseLoginViewModel.launchWebLogin]) or with the DSM 6 login screen.
 */
abstract class BaseLoginActivity : AppCompatActivity(), OtpInputDialogFragment.OtpDialogCallBack {

    /**
     * Key names shared by the launching intent and the saved instance state: onCreate reads
     * KEY_ADDRESS, KEY_ACCOUNT and KEY_IS_HTTPS from both, and onSaveInstanceState writes the same
     * names.
     */
    companion object {
        /**
         * Extra keys for passing a preset address, account and HTTPS flag to the login UI.
         */
        const val KEY_ADDRESS = "address"
        const val KEY_ACCOUNT = "account"
        const val KEY_IS_HTTPS = "is_https"

        /**
         * The UI/theme constant for Login UI lib.
         */
        const val ARG_UI_CONSTANT = "ui_constant"

        // Request code for [android.app.Activity.startActivityForResult]
        const val REQUEST_CODE_LOGIN = 32

        // result key of [android.app.Activity.setResult]
        const val RESULT_KEY_LOGIN_DATA = "login_data"
        /**
         * Result extras written by setAuthResultAndFinish; the auth object is put as a Parcelable,
         * so a caller reads it back as a Parcelable extra.
         */
        const val RESULT_KEY_SID_VO = "sid_vo"
        const val RESULT_KEY_SUGGEST_CONN_UNAVAILABLE = "suggest_conn_unavailable"

        /**
         * Private key for the string form of the login manager state, kept across activity
         * recreation.
         */
        private const val KEY_LOGIN_MANAGER_SAVED_STATE = "login_manager_saved_state"
    }

    /**
     * Both are read during onCreate and by the observers it registers, so a subclass must have
     * them available by the time onCreate runs.
     */
    protected abstract val viewModel: BaseLoginViewModel
    protected abstract val uiConstant: ILoginUiConstant

    private lateinit var binding: ActivityLoginBinding

    /**
     * Registered when the activity is constructed, since the activity result API requires
     * registration before the activity is started; the returned intent's data URI, or null when
     * there is no result intent, goes to authByCode.
     */
    private val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        val data = result.data
        val uri = data?.data
        viewModel.authByCode(uri)
    }

    fun interface OnLoginSuccessHandler {
        fun handle(loginData: LoginData, authVo: AuthVo)
    }

    /**
     * When null, a success is only passed on through setResult, and only if there is a calling
     * activity.
     */
    private var loginSuccessHandler: OnLoginSuccessHandler? = null

    fun setOnLoginSuccessHandler(handler: OnLoginSuccessHandler?) {
        loginSuccessHandler = handler
    }

    fun interface OnLoginFailHandler {
        fun handle(exception: Exception, loginData: LoginData?)
    }

    /**
     * Receives every login exception except the HTTPS redirect one, plus the portal-port error
     * built in onCreate with null login data.
     */
    private var loginFailHandler: OnLoginFailHandler? = null

    fun setOnLoginFailHandler(handler: OnLoginFailHandler?) {
        loginFailHandler = handler
    }

    private var searchLanClickListener: View.OnClickListener? = null

    /**
     * if no Lan searching in the flow, set null
     */
    fun setOnSearchLanClickListener(listener: View.OnClickListener?) {
        // Setting a listener also turns on the LAN search option in the view model; passing null
        // turns it off.
        searchLanClickListener = listener
        setSupportSearchLan(listener != null)
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.root.addInsetsPadding()

        UiConstantHelper.attach(uiConstant, binding, window)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val navHostFragment = binding.navHost.getFragment<NavHostFragment>()
        // The start destination gets the UI constant under ARG_UI_CONSTANT; bundleOf accepts it
        // only if its runtime type can be stored in a Bundle, such as Parcelable or Serializable,
        // and otherwise throws.
        navHostFragment.navController.setGraph(
            /* graphResId = */ R.navigation.login_navigation,
            /* startDestinationArgs = */ bundleOf(ARG_UI_CONSTANT to uiConstant),
        )
        intent?.extras?.let { extras ->
            val address = extras.getString(KEY_ADDRESS)
            val account = extras.getString(KEY_ACCOUNT)
            // A missing extra reads as false, so HTTPS is off unless the caller sets it.
            val isHttps = extras.getBoolean(KEY_IS_HTTPS)
            viewModel.address.set(address)
            viewModel.account.set(account)
            viewModel.isHttps.set(isHttps)

            // a preset address is auto input; with a preset account as well, it is a re-authentication
            if (!address.isNullOrEmpty()) {
                viewModel.setAutoInputAddress(true)
                if (!account.isNullOrEmpty())
                    viewModel.setReAuthenticating(true)
            }
        }

        // Runs after the extras, so saved values win on recreation; a null saved string keeps the
        // extra's value, but the HTTPS flag is always overwritten and reads as false if it is
        // absent.
        savedInstanceState?.let { state ->
            //recover the login data when fragment/activity is recreated
            state.getString(KEY_ADDRESS)?.let(viewModel.address::set)
            state.getString(KEY_ACCOUNT)?.let(viewModel.account::set)
            state.getBoolean(KEY_IS_HTTPS).let(viewModel.isHttps::set)
            state.getString(KEY_LOGIN_MANAGER_SAVED_STATE)?.let(viewModel::restoreLoginManagerFromSavedState)
        }

        // The success handler runs first; the result is returned and the activity finished only
        // when callingActivity is non-null, otherwise the activity stays open.
        viewModel.authResult.observe(this) { result ->
            result?.let { (authVo, loginData) ->
                loginSuccessHandler?.handle(loginData, authVo)
                if (callingActivity != null) {
                    setAuthResultAndFinish(loginData, authVo)
                }
            }
        }

        viewModel.loginException.observe(this) { data ->
            data?.let {
                // The HTTPS redirect exception is answered with a dialog and never reaches the
                // fail handler.
                when (val exception = data.exception) {
                    is LoginManager.ForceRedirectToHttpsException -> {
                        showForceRedirectToHttpsDialog()
                    }
                    else -> {
                        loginFailHandler?.handle(exception, data.loginData)
                    }
                }
            }
        }

        viewModel.checkResultCode.observe(this) {
            // Codes other than these three are ignored. For example, 24578 clears the processing
            // flag and navigates with action_to_dsm_6, while 24576 leaves processing set, calls
            // onLaunchWebLogin and then starts the launcher.
            when (it) {
                // DSM 7 web login
                24576 -> {
                    onLaunchWebLogin()
                    launchWebLogin()
                }
                // DSM 7 portal port invalid
                24577 -> {
                    viewModel.isProcessing.set(false)
                    val exception = WebApiException(WebApiErrorCode.WEBAPI_AUTH_ERR_PORTAL_PORT_INVALID.code)
                    loginFailHandler?.handle(exception, null)
                }
                // DSM 6 login
                24578 -> {
                    viewModel.isProcessing.set(false)
                    loginDsm6()
                }
            }
        }

        viewModel.suggestConnResult.observe(this) { suggestConn ->
            suggestConn?.let {
                showSuggestConnDialog(it)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(KEY_ADDRESS, viewModel.address.get())
        outState.putString(KEY_ACCOUNT, viewModel.account.get())
        // A null HTTPS value is saved as true.
        outState.putBoolean(KEY_IS_HTTPS, viewModel.isHttps.get() ?: true)
        outState.putString(KEY_LOGIN_MANAGER_SAVED_STATE, viewModel.loginManagerSavedState)
    }

    override fun onOtpTextInput(input: String, isTrust: Boolean) {
        // Reuses the login data held by the pending OTP exception; when there is none, the input
        // is dropped.
        val loginData = viewModel.otpException.value?.loginData ?: return
        loginData.otpCode = input
        loginData.trustDevice = isTrust
        // Retries the same login with the OTP code and the trust flag set.
        viewModel.startLogin(loginData)
    }

    override fun onOtpCancel() {
        viewModel.cancelLogin()
    }

    @CallSuper
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    @CallSuper
    override fun onBackPressed() {
        // A true result from cancelLogin consumes the back press and the activity stays; otherwise
        // normal back handling runs.
        if (viewModel.cancelLogin()) {
            return
        }
        super.onBackPressed()
    }

    fun clickSearchLan(view: View) {
        // Does nothing when no listener has been set.
        searchLanClickListener?.onClick(view)
    }

    /**
     * Called right before the web login is launched.
     */
    open fun onLaunchWebLogin() = Unit

    /**
     * Set auth result success and finish current activity
     */
    protected open fun setAuthResultAndFinish(loginData: LoginData, authVo: AuthVo) {
        // Returns RESULT_OK with the login data, the auth object, and whether the suggested
        // connection is unavailable for this login data.
        setResult(
            AppCompatActivity.RESULT_OK,
            Intent().apply {
                putExtra(RESULT_KEY_LOGIN_DATA, loginData)
                putExtra(RESULT_KEY_SID_VO, authVo as Parcelable)
                putExtra(RESULT_KEY_SUGGEST_CONN_UNAVAILABLE, viewModel.isSuggestConnUnavailable(loginData))
            },
        )
        finish()
    }

    /**
     * Set whether "Remember Me" is supported.
     */
    protected fun setSupportRememberMe(isSupport: Boolean) {
        viewModel.isSupportRememberMe.set(isSupport)
    }

    /**
     * Set whether HTTP is supported.
     */
    protected fun setSupportHttp(isSupport: Boolean) {
        viewModel.isSupportHttp.set(isSupport)
    }

    /**
     * Set whether guest login is supported.
     */
    protected fun setSupportGuest(isSupport: Boolean) {
        viewModel.isSupportGuest.set(isSupport)
    }

    /**
     * Set whether LAN searching is supported.
     */
    protected fun setSupportSearchLan(isSupport: Boolean) {
        viewModel.isSupportSearchLan.value = isSupport
    }

    /**
     * Set the address hint resource.
     */
    protected fun setAddressHint(@StringRes resId: Int) {
        viewModel.addressHintRes.value = resId
    }

    /**
     * With no title, none is set; because the dialog is not cancelable, only its OK button
     * dismisses it.
     */
    private fun showAlertDialog(title: String? = null, message: String) {
        val builder = AlertDialog.Builder(this)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.str_ok, null)
        if (title != null) {
            builder.setTitle(title)
        }
        builder.create().show()
    }

    private fun launchWebLogin() {
        try {
            viewModel.launchWebLogin(launcher)
        } catch (e: ActivityNotFoundException) {
            viewModel.isProcessing.set(false)
            val title = getString(R.string.error_no_browser_found)
            val msg = getString(R.string.sign_in_error_no_browser)
            showAlertDialog(title = title, message = msg)
        }
    }

    private fun loginDsm6() {
        findNavController(R.id.nav_host).navigate(R.id.action_to_dsm_6)
    }

    private fun showSuggestConnDialog(suggestConn: BaseLoginViewModel.SuggestConn) {
        AlertDialog.Builder(this)
            .setTitle(R.string.suggest_external_conn_confirm_title)
            .setMessage(R.string.suggest_external_conn_confirm_msg)
            .setPositiveButton(R.string.suggest_external_conn_yes) { _, _ ->
                viewModel.acceptSuggestConn(suggestConn)
            }
            .setNegativeButton(R.string.suggest_external_conn_no) { _, _ ->
                viewModel.denySuggestConn(suggestConn)
            }
            .create()
            .also {
                // The dialog is shown before findViewById because the AlertDialog's message view
                // exists only after its content is created; the {0} placeholder is then replaced
                // by the suggested URL, which becomes a clickable span.
                it.show()
            }
            .findViewById<TextView>(android.R.id.message)?.let {
                buildLink(
                    context = this,
                    textView = it,
                    message = getString(R.string.suggest_external_conn_confirm_msg),
                    oldValue = "{0}",
                    newValue = suggestConn.url,
                )
            }
    }

    /**
     * Confirming sets forceRedirectToHttps to true in the view model; the dialog offers no other
     * button.
     */
    private fun showForceRedirectToHttpsDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.error_dsm_redirect_to_https)
            .setMessage(R.string.error_dsm_redirect_to_https_action)
            .setPositiveButton(R.string.str_ok) { _, _ ->
                viewModel.forceRedirectToHttps.value = true
            }
            .create()
            .show()
    }

    private fun buildLink(
        context: Context,
        textView: TextView,
        message: String,
        oldValue: String,
        newValue: String,
        clickListener: View.OnClickListener? = null,
    ) {
        val startIndex = message.indexOf(oldValue)
        val modifiedMessage = message.replace(oldValue = oldValue, newValue = newValue)
        val endIndex = startIndex + newValue.length
        if (startIndex >= 0 && endIndex >= 0) {
            val spannable: Spannable = SpannableStringBuilder(modifiedMessage)
            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The click only forwards to clickListener, which is null unless a caller
                        // passes one.
                        clickListener?.onClick(widget)
                    }
                },
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            textView.text = spannable
            // LinkMovementMethod is what makes the ClickableSpan respond to taps.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    @VisibleForTesting
    fun testOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Goes to the framework's onActivityResult; the web login result itself arrives through
        // the launcher callback.
        @Suppress("DEPRECATION")
        onActivityResult(requestCode, resultCode, data)
    }

    /**
     * These test hooks only forward to the protected members and add no behavior.
     */
    @VisibleForTesting
    fun testSetAuthResultAndFinish(loginData: LoginData, authVo: AuthVo) {
        setAuthResultAndFinish(loginData, authVo)
    }

    @VisibleForTesting
    fun testSetSupportRememberMe(isSupport: Boolean) {
        setSupportRememberMe(isSupport)
    }

    @VisibleForTesting
    fun testSetSupportHttp(isSupport: Boolean) {
        setSupportHttp(isSupport)
    }

    @VisibleForTesting
    fun testSetSupportGuest(isSupport: Boolean) {
        setSupportGuest(isSupport)
    }

    @VisibleForTesting
    fun testSetAddressHint(@StringRes resId: Int) {
        setAddressHint(resId)
    }
}
