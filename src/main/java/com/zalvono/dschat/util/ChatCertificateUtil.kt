/*
 * Routes certificate errors to the certificate library's handler. It wraps Kotlin lambdas in the
 * library's trust/untrust callback and, in both overloads, names CertificateManageActivity as the
 * screen class. The Throwable overload ignores a refusal, while the CertificateItem overload
 * forwards both outcomes.
 */
package com.zalvono.dschat.util

import androidx.fragment.app.FragmentActivity
import com.zalvono.dschat.ui.activity.preference.CertificateManageActivity
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.CertificateShare
import com.zalvono.sylibx.sycertificatemanager.util.AbstractCertificateUtil
import com.zalvono.sylibx.sycertificatemanager.util.CertificateUtil
import kotlin.jvm.JvmStatic

object ChatCertificateUtil {
    /**
     * @param callbackOnTrust callback that executes after trusting the certificate
     */
    @JvmStatic
    @JvmOverloads
    fun handleCertificateError(ex: Throwable, activity: FragmentActivity, callbackOnTrust: () -> Unit = { }) {
        // @JvmOverloads with the empty default lets Java callers pass only the error and activity,
        // in which case trusting triggers nothing further.
        CertificateUtil.handleCertificateError(ex, activity, object : AbstractCertificateUtil.CallBack {
            override fun trust() {
                callbackOnTrust()
            }

            override fun unTrust() {
                // intend empty
            }
        }, CertificateManageActivity::class.java)
    }

    fun handleCertificateError(
        certificateItem: CertificateItem,
        fragmentActivity: FragmentActivity,
        onUserTrust: () -> Unit,
        onUserUnTrust: () -> Unit
    ) {
        // The argument order differs from the Throwable overload, with the callback placed before
        // the activity.
        CertificateUtil.handleCertificateError(certificateItem, object : AbstractCertificateUtil.CallBack {
            override fun trust() {
                onUserTrust()
            }

            override fun unTrust() {
                onUserUnTrust()
            }
        }, fragmentActivity, CertificateManageActivity::class.java)
    }

    fun queryCertificatesFromSynoApps() {
        // Null is passed and nothing is returned, so callers get no result from this query.
        CertificateShare.queryCertificatesFromSynoApps(null)
    }
}
