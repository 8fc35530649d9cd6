// Stand-in for the maker's switch-account library (sylibx.switchaccount.core.manager): signs in
// again with a saved sign-in (silent recovery of an expired session), sharing the app's cookie jar.
package com.zalvono.sylibx.switchaccount.core.manager

import android.content.Context
import com.zalvono.sylibx.login.LoginManager
import com.zalvono.sylibx.login.interfaces.LoginHandler
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.login.throwable.LoginRevokedException
import kotlinx.coroutines.CoroutineScope
import okhttp3.CookieJar

class SwitchAccountManager(
    context: Context,
    scope: CoroutineScope,
    cookieJar: CookieJar,
    private val handler: LoginHandler,
) {
    private val loginManager = LoginManager(context, scope, cookieJar, handler)

    fun recoverConnection(loginData: LoginData) {
        if (!loginData.isRecoverable) handler.onLoginFail(LoginRevokedException(), loginData)
        else loginManager.login(loginData)
    }
}
