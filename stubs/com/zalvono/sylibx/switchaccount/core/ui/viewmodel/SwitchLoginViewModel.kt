// Stand-in for the maker's switch-account library (sylibx.switchaccount.core.ui.viewmodel): the
// login view models that know the app's current sign-in and can recover a saved one.
package com.zalvono.sylibx.switchaccount.core.ui.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.zalvono.sylibx.login.model.AuthVo
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.login.ui.viewmodel.BaseLoginViewModel
import com.zalvono.sylibx.switchaccount.core.history.LoginCommon
import com.zalvono.sylibx.switchaccount.core.history.helper.LoginDataHelper
import com.zalvono.sylibx.switchaccount.core.manager.CookieManager
import com.zalvono.sylibx.switchaccount.core.ui.interfaces.ActivityCallBack
import com.zalvono.sylibx.webapi.throwable.WebApiException

abstract class LoginViewModel(application: Application) : BaseLoginViewModel(application) {
    abstract val activityCallBack: ActivityCallBack
    abstract val currentLoginData: LoginData?

    fun recoverConnection(loginData: LoginData) = startLogin(loginData)

    /** A successful sign-in is saved to the connection history with its session id. */
    override fun onLoginSuccess(authVo: AuthVo, loginData: LoginData) {
        val app = getApplication<Application>()
        authVo.sid?.let { CookieManager.getInstance(app).saveCookieData(loginData, it) }
        LoginDataHelper.saveOrUpdateLoginDataToHistory(loginData, LoginCommon.SynoService.CHAT, app)
        super.onLoginSuccess(authVo, loginData)
    }
}

abstract class SwitchLoginViewModel(application: Application) : LoginViewModel(application) {
    /** The account in use was refused by its server (removed or disabled). */
    val isCurrentLeaved = MutableLiveData(false)

    override fun onLoginFail(exception: Exception, loginData: LoginData?) {
        val current = runCatching { currentLoginData }.getOrNull()
        if (exception is WebApiException && exception.code in 400..401 && current != null && loginData != null &&
            current.userInputAddress == loginData.userInputAddress && current.account == loginData.account) {
            isCurrentLeaved.postValue(true)
        }
        super.onLoginFail(exception, loginData)
    }
}
