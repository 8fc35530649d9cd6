/*
 * Styles the login screens from a theme object: each attach overload takes one screen's view
 * binding and an IUiConstant variant, and applies that theme's resource IDs to the views. The
 * three activity overloads first style the window, then the binding, while the fragment overload
 * only styles views. Window styling picks a dark or light system-bar path from the night-mode
 * check, then sets bar colors for the Eos variants only. The object holds no state, so calls can
 * be made in any order and repeated.
 */
package com.zalvono.sylibx.login.ui.util

import android.content.Context
import android.content.res.Configuration
import android.view.Window
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.WindowInsetsControllerCompat
import com.zalvono.sylibx.login.ui.R
import com.zalvono.sylibx.login.ui.constant.DefaultLoginPortalUiConstant
import com.zalvono.sylibx.login.ui.constant.DefaultLoginUiConstant
import com.zalvono.sylibx.login.ui.constant.EosLoginPortalUiConstant
import com.zalvono.sylibx.login.ui.constant.EosLoginUiConstant
import com.zalvono.sylibx.login.ui.constant.ILoginPortalUiConstant
import com.zalvono.sylibx.login.ui.constant.ILoginUiConstant
import com.zalvono.sylibx.login.ui.constant.IUiConstant
import com.zalvono.sylibx.login.ui.databinding.ActivityLoginBinding
import com.zalvono.sylibx.login.ui.databinding.ActivityLoginPortalBinding
import com.zalvono.sylibx.login.ui.databinding.ActivityLoginPortalEosBinding
import com.zalvono.sylibx.login.ui.databinding.FragmentLoginAddressBinding
import com.zalvono.sylibx.login.ui.databinding.ViewLoginRecommendBinding
import com.zalvono.sylibx.login.ui.ext.getColorByRes
import com.zalvono.sylibx.login.ui.ext.getDimensionOrZero
import com.zalvono.sylibx.login.ui.ext.setBackgroundTintByRes
import com.zalvono.sylibx.login.ui.ext.setIndeterminateTintByRes
import com.zalvono.sylibx.login.ui.ext.setSwitchTint
import com.zalvono.sylibx.login.ui.ext.setTextColorByRes
import com.zalvono.sylibx.login.ui.ext.systemBarsToDark
import com.zalvono.sylibx.login.ui.ext.systemBarsToLight

internal object UiConstantHelper {

    fun attach(uiConstant: ILoginUiConstant, binding: ActivityLoginBinding, window: Window) {
        setByUiConstant(window, uiConstant)
        setByUiConstant(binding, uiConstant)
    }

    fun attach(uiConstant: EosLoginPortalUiConstant, binding: ActivityLoginPortalEosBinding, window: Window) {
        setByUiConstant(window, uiConstant)
        setByUiConstant(binding, uiConstant)
    }

    fun attach(uiConstant: DefaultLoginPortalUiConstant, binding: ActivityLoginPortalBinding, window: Window) {
        setByUiConstant(window, uiConstant)
        setByUiConstant(binding, uiConstant)
    }

    /**
     * Unlike the activity overloads, this leaves the window untouched, because a fragment shares
     * its host activity's window.
     */
    fun attach(uiConstant: ILoginUiConstant, binding: FragmentLoginAddressBinding) {
        setByUiConstant(binding, uiConstant)
    }

    private fun setByUiConstant(window: Window, uiConstant: IUiConstant) {
        val insetsCtrl = WindowInsetsControllerCompat(window, window.decorView)
        // Night mode decides which of the two helpers below runs; each then picks the system-bar
        // call by theme type.
        if (window.context.isNightModeActive()) {
            setDarkModeByUiConstant(insetsCtrl, uiConstant)
        } else {
            setLightModeByUiConstant(insetsCtrl, uiConstant)
        }

        // Only the Eos themes change bar colors, painting status and navigation bars the same LC15
        // color; the default themes keep whatever colors the window already has.
        when (uiConstant) {
            is EosLoginUiConstant, is EosLoginPortalUiConstant -> {
                val bgColor = window.context.getColorByRes(R.color.LC15)
                window.statusBarColor = bgColor
                window.navigationBarColor = bgColor
            }

            is DefaultLoginUiConstant -> Unit
            is DefaultLoginPortalUiConstant -> Unit
        }
    }

    /**
     * In night mode all four listed themes take the same systemBarsToDark call; any other
     * IUiConstant matches no branch and is left unchanged.
     */
    private fun setDarkModeByUiConstant(insetsCtrl: WindowInsetsControllerCompat, uiConstant: IUiConstant) {
        when (uiConstant) {
            is EosLoginUiConstant, is DefaultLoginUiConstant, is EosLoginPortalUiConstant, is DefaultLoginPortalUiConstant -> {
                insetsCtrl.systemBarsToDark()
            }
        }
    }

    /**
     * Light mode is not simply the reverse of night mode: DefaultLoginPortalUiConstant still gets
     * systemBarsToDark, so that portal behaves the same in both modes.
     */
    private fun setLightModeByUiConstant(insetsCtrl: WindowInsetsControllerCompat, uiConstant: IUiConstant) {
        when (uiConstant) {
            is EosLoginUiConstant, is DefaultLoginUiConstant, is EosLoginPortalUiConstant -> {
                insetsCtrl.systemBarsToLight()
            }

            is DefaultLoginPortalUiConstant -> {
                insetsCtrl.systemBarsToDark()
            }
        }
    }

    private fun setByUiConstant(binding: ActivityLoginBinding, uiConstant: ILoginUiConstant) {
        binding.root.setBackgroundTintByRes(uiConstant.loginBackgroundColor)
        binding.toolbar.setBackgroundTintByRes(uiConstant.toolbarBackgroundColor)
    }

    /**
     * The default portal only restyles the recommend row, whereas the Eos portal below also tints
     * its login button.
     */
    private fun setByUiConstant(binding: ActivityLoginPortalBinding, uiConstant: DefaultLoginPortalUiConstant) {
        binding.loginFields.setLoginFieldsRelatedByUiConstant(uiConstant, binding.root.context)
    }

    private fun setByUiConstant(binding: ActivityLoginPortalEosBinding, uiConstant: EosLoginPortalUiConstant) {
        binding.loginButton.setBackgroundTintByRes(uiConstant.loginButtonBackgroundColor)
        binding.loginFields.setLoginFieldsRelatedByUiConstant(uiConstant, binding.root.context)
    }

    /**
     * Shared by both portal bindings, so it takes the common ILoginPortalUiConstant; the context
     * is passed in to resolve the elevation dimension.
     */
    private fun ViewLoginRecommendBinding.setLoginFieldsRelatedByUiConstant(uiConstant: ILoginPortalUiConstant, context: Context) {
        this.root.setBackgroundResource(uiConstant.recommendButtonBackground)
        // The constant holds a dimension resource ID, not a pixel value; getDimensionOrZero turns
        // it into the float that elevation needs.
        this.root.elevation = context.getDimensionOrZero(uiConstant.recommendButtonElevation)
        this.account.setTextColorByRes(uiConstant.recommendAccountTextColor)
        this.address.setTextColorByRes(uiConstant.recommendAddressTextColor)
        this.http.setTextColorByRes(uiConstant.recommendHttpTextColor)
    }

    private fun setByUiConstant(binding: FragmentLoginAddressBinding, uiConstant: ILoginUiConstant) {
        binding.setSwitchByUiConstant(uiConstant)
        binding.setLoginButtonByUiConstant(uiConstant)
        binding.setProgressBarByUiConstant(uiConstant)
    }

    private fun FragmentLoginAddressBinding.setSwitchByUiConstant(uiConstant: ILoginUiConstant) {
        // View.post queues each tint on the UI thread instead of applying it now, so it runs after
        // messages already queued, or once the view is attached if it isn't yet.
        this.httpsSwitch.post {
            this.httpsSwitch.setSwitchTint(uiConstant.httpsSwitchButtonThumbColor)
        }

        this.guestSwitch.post {
            this.guestSwitch.setSwitchTint(uiConstant.guestSwitchButtonThumbColor)
        }
    }

    private fun FragmentLoginAddressBinding.setLoginButtonByUiConstant(uiConstant: ILoginUiConstant) {
        this.next.setBackgroundTintByRes(uiConstant.loginButtonBackgroundColor)
    }

    private fun FragmentLoginAddressBinding.setProgressBarByUiConstant(uiConstant: ILoginUiConstant) {
        this.progressBar.setIndeterminateTintByRes(uiConstant.progressBarTintColor)
    }

    /**
     * An app-wide setting of MODE_NIGHT_YES or MODE_NIGHT_NO wins outright; any other default
     * mode, such as following the system, falls back to the current configuration.
     */
    private fun Context.isNightModeActive(): Boolean {
        return when (AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.MODE_NIGHT_YES -> {
                true
            }

            AppCompatDelegate.MODE_NIGHT_NO -> {
                false
            }

            else -> {
                // Infix `and` binds tighter than `==`, so the mask is applied first: for example,
                // uiMode 0x21 and 0x30 gives 0x20, which equals UI_MODE_NIGHT_YES, so the result
                // is true.
                resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
            }
        }
    }
}
