// Stand-in for the maker's login library: how LoginManager reports the steps of a sign-in.
package com.zalvono.sylibx.login.interfaces

import com.zalvono.sylib.syapi.webapi.vos.ApiVo
import com.zalvono.sylibx.login.model.AuthVo
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.throwable.WebApiException

interface LoginHandler {
    /** The server's API map, before signing in; throwing stops the sign-in. */
    @Throws(Exception::class)
    fun validateQueryAll(allAPIs: Map<String, ApiVo>, loginData: LoginData)

    @Throws(Exception::class)
    suspend fun validateAfterAuthenticated(connectionManager: ConnectionManager?, loginData: LoginData?)

    fun onOtpError(exception: WebApiException, loginData: LoginData, isSupportTrustDevice: Boolean)
    fun onLoginSuccess(authVo: AuthVo, loginData: LoginData)
    fun onLoginFail(exception: Exception, loginData: LoginData?)
    fun onLoginCancel()
    fun onSuggestConn(authVo: AuthVo, loginData: LoginData, url: String)
}
