// Stand-in for the maker's switch-account library: tells the user why a sign-in failed; an
// untrusted server certificate asks whether to trust it (the certificate library's prompt).
package com.zalvono.sylibx.switchaccount.core.ui.util

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.login.ui.BaseLoginActivity
import com.zalvono.sylibx.switchaccount.core.R
import com.zalvono.sylibx.sycertificatemanager.ui.activity.AbstractCertificateManageActivity
import com.zalvono.sylibx.sycertificatemanager.util.AbstractCertificateUtil
import com.zalvono.sylibx.sycertificatemanager.util.CertificateUtil
import com.zalvono.sylibx.webapi.throwable.WebApiException
import java.io.IOException
import javax.net.ssl.SSLException

object LoginErrorUtil {
    fun showError(
        context: Context,
        ex: Exception,
        isQCId: Boolean,
        isCheckResultCodeGetExpired: Boolean,
        isSwitchAccount: Boolean,
        certificationCallback: AbstractCertificateUtil.CallBack?,
        loginData: LoginData?,
        certificateManagerActivityClass: Class<out AbstractCertificateManageActivity>,
        loginActivityClass: Class<out BaseLoginActivity>,
    ) {
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        // A certificate the platform rejects is shown with the trust prompt of the certificate library.
        if (ex is SSLException && certificationCallback != null && context is FragmentActivity) {
            return CertificateUtil.handleCertificateError(ex, context, certificationCallback, certificateManagerActivityClass)
        }
        val builder = AlertDialog.Builder(context).setTitle(R.string.error_login_failed)
        val message = when {
            ex is WebApiException && ex.code == 400 -> "The account or password is incorrect."
            ex is WebApiException && ex.code == 401 -> "This account has been disabled."
            ex is WebApiException && isCheckResultCodeGetExpired -> "The sign-in page of this server cannot be reached."
            ex is WebApiException -> "The server refused the sign-in (error ${ex.code})."
            ex is IOException && isQCId -> "The server could not be reached through its relay ID."
            ex is IOException -> "The server could not be reached."
            else -> ex.message ?: ex.toString()
        }
        builder.setMessage(message).setPositiveButton(R.string.str_ok, null).show()
    }
}
