// Stand-in for the maker's login UI library: the sign-in the login portal recommends.
package com.zalvono.sylibx.login.ui.viewmodel

import androidx.lifecycle.ViewModel
import com.zalvono.sylibx.login.model.LoginData

open class BaseRecommendViewModel : ViewModel() {
    var loginData: LoginData? = null
}
