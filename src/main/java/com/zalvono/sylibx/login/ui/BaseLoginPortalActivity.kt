/*
 * Base screen for a login portal that chooses its layout from the subclass's uiConstant, binds it
 * through LoginPortalViewBindingHelper and sends login outcomes to handlers that callers register.
 * In onCreate the binding helper is built first and then given the content view, UI constant and
 * both view models; only after that do the listener properties and setters work, because they all
 * reach through the lateinit bindingHelper. Success arrives two ways: the viewModel's authResult
 * LiveData and an activity result for BaseLoginActivity.REQUEST_CODE_LOGIN. Every onResume copies
 * recommendLoginData into the view models and moves the motion layout when a recommendation
 * appears or goes.
 */
package com.zalvono.sylibx.login.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.zalvono.sylibx.login.model.AuthVo
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.login.ui.constant.DefaultLoginPortalUiConstant
import com.zalvono.sylibx.login.ui.constant.EosLoginPortalUiConstant
import com.zalvono.sylibx.login.ui.constant.ILoginPortalUiConstant
import com.zalvono.sylibx.login.ui.ext.addInsetsPadding
import com.zalvono.sylibx.login.ui.util.LoginPortalViewBindingHelper
import com.zalvono.sylibx.login.ui.viewmodel.BaseLoginViewModel
import com.zalvono.sylibx.login.ui.viewmodel.BaseRecommendViewModel

abstract class BaseLoginPortalActivity : AppCompatActivity() {

    /**
     * Read in onCreate to pick the layout, so subclasses must have it ready before super.onCreate
     * returns.
     */
    protected abstract val uiConstant: ILoginPortalUiConstant
    protected abstract val viewModel: BaseLoginViewModel

    private lateinit var bindingHelper: LoginPortalViewBindingHelper //could be different layout depends on UI constant

    /**
     * Lazily created and scoped to this activity; open so a subclass can supply its own recommend
     * view model.
     */
    protected open val recommendViewModel: BaseRecommendViewModel by viewModels()

    private var loginSuccessHandler: OnLoginSuccessHandler? = null
    private var loginFailHandler: OnLoginFailHandler? = null
    private var recommendClickListener: OnRecommendClickListener? = null

    protected fun setOnSettingClickListener(value: View.OnClickListener?) {
        bindingHelper.loginSetting.setOnClickListener(value)
    }

    /**
     * Like the other listener properties, assigning this before onCreate throws, since
     * bindingHelper is not yet initialized.
     */
    protected var onOfflineClickListener: View.OnClickListener? = null
        set(value) {
            bindingHelper.loginOffline.setOnClickListener(value)
            field = value
        }

    protected var onHelpClickListener: View.OnClickListener? = null
        set(value) {
            bindingHelper.loginHelp.setOnClickListener(value)
            field = value
        }

    /**
     * This listener is for action of click on 'Login' button.
     */
    protected var onLoginClickListener: View.OnClickListener? = null
        set(value) {
            bindingHelper.loginButton.setOnClickListener(value)
            field = value
        }
    protected var onLoginOtherClickListener: ((View) -> Unit)? = null
        set(value) {
            // Wraps the Kotlin function in a View.OnClickListener; assigning null clears the click
            // listener on the view.
            bindingHelper.allConnection.setOnClickListener(
                value?.let { listener -> View.OnClickListener { listener(it) } }
            )
            field = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Large screens may rotate freely; every other device is locked to portrait.
        requestedOrientation = if (resources.getBoolean(R.bool.large_screen)) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        initBindingHelper()
        setContentViewAndInsetsPadding(bindingHelper.root)
        bindingHelper.setUiConstant(uiConstant, window)
        bindingHelper.setViewModel(
            viewModel = viewModel,
            recommendViewModel = recommendViewModel
        )

        /*
        * Passes the recommended LoginData to the recommend click listener.
        * */
        bindingHelper.loginFields.container.setOnClickListener {
            // Sends whatever recommendation is current at click time, which may be null.
            recommendClickListener?.handle(recommendViewModel.loginData)
        }

        buildAllConnectionLinkText(bindingHelper.allConnection)

        // The pair's second element is passed as the LoginData and its first as the AuthVo; null
        // values are ignored.
        viewModel.authResult.observe(this) {
            if (it != null) {
                loginSuccessHandler?.handle(it.second, it.first)
            }
        }

        viewModel.loginException.observe(this) {
            if (it != null) {
                loginFailHandler?.handle(it.exception, it.loginData)
            }
        }
    }

    private fun initBindingHelper() {
        // As a when expression with no else, these two branches must cover every possible
        // uiConstant type.
        bindingHelper = when (uiConstant) {
            is DefaultLoginPortalUiConstant -> LoginPortalViewBindingHelper(
                this,
                R.layout.activity_login_portal
            )
            is EosLoginPortalUiConstant -> LoginPortalViewBindingHelper(
                this,
                R.layout.activity_login_portal_eos
            )
        }
    }

    private fun setContentViewAndInsetsPadding(rootView: View) {
        setContentView(rootView)
        rootView.addInsetsPadding()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so changes to recommendLoginData made while the screen was hidden
        // are picked up.
        updateRecommendLoginData()
    }

    protected fun setLogoTopResource(@DrawableRes resource: Int) {
        bindingHelper.logoTop.setImageResource(resource)
    }

    protected fun setLogoBottomResource(@DrawableRes resource: Int) {
        bindingHelper.logoBottom.setImageResource(resource)
    }

    protected fun setOfflineStringResource(@StringRes resource: Int) {
        bindingHelper.loginOffline.setText(resource)
    }

    protected fun setSettingButtonVisible(visible: Boolean) {
        // INVISIBLE keeps the button's space in the layout, so hiding it does not shift
        // neighbouring views.
        bindingHelper.loginSetting.visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The getter reports false for GONE as well as INVISIBLE.
     */
    protected var isHelpButtonVisible: Boolean
        get() = bindingHelper.loginHelp.visibility == View.VISIBLE
        set(visible) {
            bindingHelper.loginHelp.visibility =
                if (visible) View.VISIBLE else View.INVISIBLE
        }

    protected fun setOfflineStringVisible(visible: Boolean) {
        bindingHelper.loginOffline.visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
    }

    /*
    Copies the recommended LoginData into the view models and animates the portal when its presence changes.
    * */
    open fun updateRecommendLoginData() {
        val recommend = recommendLoginData

        // With no recommendation each field is set to null, clearing address, account and the
        // HTTPS flag.
        viewModel.address.set(recommend?.userInputAddress)
        viewModel.account.set(recommend?.account)
        viewModel.isHttps().set(recommend?.isHttps)

        // Both flags are true when there is no recommendation; comparing them detects a switch
        // between null and non-null, while a change from one recommendation to another does not
        // animate.
        val wasRecommendEnabled = recommendViewModel.loginData == null
        val isRecommendEnabled = recommend == null
        recommendViewModel.loginData = recommend

        // The motion layout is driven only when the recommendation switches between present and
        // absent: to its end when one appears, back to its start when it goes.
        if (wasRecommendEnabled != isRecommendEnabled) {
            bindingHelper.portalMotionLayout.apply {
                if (recommend != null) transitionToEnd() else transitionToStart()
            }
        }
    }

    /**
     * Defaults to no recommendation; subclasses override to supply one.
     */
    protected open val recommendLoginData: LoginData? get() = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Both the login_data and sid_vo extras must be present and non-null, otherwise the
            // result is dropped silently.
            BaseLoginActivity.REQUEST_CODE_LOGIN -> {
                if (resultCode == RESULT_OK) {
                    val loginData: LoginData? =
                        data?.getParcelableExtra("login_data")
                    val authVo: AuthVo? = data?.getParcelableExtra("sid_vo")
                    if (loginData != null && authVo != null) {
                        loginSuccessHandler?.handle(loginData, authVo)
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onBackPressed() {
        // When cancelLogin returns true the back press is consumed and the activity is not
        // finished.
        if (viewModel.cancelLogin()) return
        super.onBackPressed()
    }

    private fun buildAllConnectionLinkText(allConnectionTextView: TextView?) {
        allConnectionTextView?.let { textView ->
            val content = getString(R.string.or_replace).replace("{0}", "{0}${getString(R.string.use_other_account)}{1}")
            val linkIndexStart = content.indexOf("{0}")
            val linkEndIndex = content.replace("{0}", "").indexOf("{1}")
            val contentReplaced = content.replace("{0}", "").replace("{1}", "")
            // If or_replace has no {0}, both indexes are -1 and the text view keeps its existing
            // text with no link.
            if (linkIndexStart >= 0 && linkEndIndex >= 0) {
                val contentBuilder = SpannableStringBuilder(contentReplaced)
                contentBuilder.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // The listener is read at click time, so assigning
                            // onLoginOtherClickListener after onCreate still takes effect.
                            onLoginOtherClickListener?.invoke(widget)
                        }
                    },
                    linkIndexStart,
                    linkEndIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                textView.text = contentBuilder
            }
        }
    }

    /**
     * Handlers are read when each event fires; passing null stops forwarding.
     */
    fun setOnLoginSuccessHandler(h: OnLoginSuccessHandler?) {
        loginSuccessHandler = h
    }

    fun setOnLoginFailHandler(h: OnLoginFailHandler?) {
        loginFailHandler = h
    }

    fun setOnRecommendClickListener(h: OnRecommendClickListener?) {
        recommendClickListener = h
    }

    fun interface OnLoginSuccessHandler {
        fun handle(loginData: LoginData, authVo: AuthVo)
    }

    fun interface OnLoginFailHandler {
        fun handle(exception: Exception, loginData: LoginData?)
    }

    fun interface OnRecommendClickListener {
        fun handle(loginData: LoginData?)
    }

    /**
     * Makes the protected onActivityResult callable from outside, driving the same result path.
     */
    fun testOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult(requestCode, resultCode, data)
    }

}
