// Stand-in for the maker's login UI library (sylibx.login.ui.constant): the colours and
// dimensions of the login screens, default or "Eos" style (the latter with the app's accent).
package com.zalvono.sylibx.login.ui.constant

import android.os.Parcelable
import androidx.annotation.ColorRes
import com.zalvono.sylibx.login.ui.R
import kotlinx.parcelize.Parcelize

sealed interface IUiConstant : Parcelable

sealed interface ILoginUiConstant : IUiConstant {
    val loginBackgroundColor: Int
    val toolbarBackgroundColor: Int
    val httpsSwitchButtonThumbColor: Int
    val guestSwitchButtonThumbColor: Int
    val loginButtonBackgroundColor: Int
    val progressBarTintColor: Int
}

sealed interface ILoginPortalUiConstant : IUiConstant {
    val recommendButtonBackground: Int
    val recommendButtonElevation: Int
    val recommendAccountTextColor: Int
    val recommendAddressTextColor: Int
    val recommendHttpTextColor: Int
}

@Parcelize
class DefaultLoginUiConstant(@ColorRes private val accent: Int = R.color.colorPrimary) : ILoginUiConstant {
    override val loginBackgroundColor get() = R.color.sylibx_login_background
    override val toolbarBackgroundColor get() = R.color.sylibx_login_background
    override val httpsSwitchButtonThumbColor get() = accent
    override val guestSwitchButtonThumbColor get() = accent
    override val loginButtonBackgroundColor get() = accent
    override val progressBarTintColor get() = accent
}

@Parcelize
class EosLoginUiConstant(@ColorRes private val accent: Int) : ILoginUiConstant {
    override val loginBackgroundColor get() = R.color.LC15
    override val toolbarBackgroundColor get() = R.color.LC15
    override val httpsSwitchButtonThumbColor get() = accent
    override val guestSwitchButtonThumbColor get() = accent
    override val loginButtonBackgroundColor get() = accent
    override val progressBarTintColor get() = accent
}

@Parcelize
class DefaultLoginPortalUiConstant : ILoginPortalUiConstant {
    override val recommendButtonBackground get() = R.drawable.sylibx_login_recommend_background
    override val recommendButtonElevation get() = R.dimen.sylibx_login_recommend_elevation
    override val recommendAccountTextColor get() = R.color.sylibx_login_text
    override val recommendAddressTextColor get() = R.color.sylibx_login_text_secondary
    override val recommendHttpTextColor get() = R.color.sylibx_login_text_secondary
}

@Parcelize
class EosLoginPortalUiConstant(@ColorRes val loginButtonBackgroundColor: Int) : ILoginPortalUiConstant {
    override val recommendButtonBackground get() = R.drawable.sylibx_login_recommend_background
    override val recommendButtonElevation get() = R.dimen.sylibx_login_recommend_elevation
    override val recommendAccountTextColor get() = R.color.sylibx_login_text
    override val recommendAddressTextColor get() = R.color.sylibx_login_text_secondary
    override val recommendHttpTextColor get() = R.color.sylibx_login_text_secondary
}
