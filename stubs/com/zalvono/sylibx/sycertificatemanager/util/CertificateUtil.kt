// Stand-in for the maker's certificate library (sylibx.sycertificatemanager.util): asks whether to
// trust a server certificate the platform rejects, keeps the answer, and small UI helpers.
package com.zalvono.sylibx.sycertificatemanager.util

import android.content.Intent
import android.text.format.DateFormat
import android.util.TypedValue
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager
import com.zalvono.sylibx.sycertificatemanager.R
import com.zalvono.sylibx.sycertificatemanager.interceptor.UntrustedCertificateException
import java.util.Date

object CertificateUtil {
    /** A failure caused by an untrusted certificate asks about it; any other is shown as is. */
    @JvmStatic
    fun handleCertificateError(ex: Throwable, activity: FragmentActivity, callBack: AbstractCertificateUtil.CallBack, manageActivity: Class<*>) {
        val item = generateSequence(ex) { it.cause }.filterIsInstance<UntrustedCertificateException>().firstOrNull()?.item
        if (item != null) return handleCertificateError(item, callBack, activity, manageActivity)
        if (activity.isFinishing) return
        AlertDialog.Builder(activity).setTitle(R.string.error).setMessage(ex.message ?: ex.toString())
            .setPositiveButton(R.string.str_ok) { _, _ -> callBack.unTrust() }.show()
    }

    @JvmStatic
    fun handleCertificateError(item: CertificateItem, callBack: AbstractCertificateUtil.CallBack, activity: FragmentActivity, manageActivity: Class<*>) {
        if (activity.isFinishing) return
        val message = "${item.commonName}\n${item.authority}\nSHA-256: ${item.sha256}"
        // The library's own dialog fragment asks; its buttons report 0 trust, 1 cancel, 2 manage.
        AlertDialogHelper.Builder(activity, REQUEST_TRUST).setTitle(activity.getString(R.string.sylibx_certificate_untrusted))
            .setMessage(message).setCancelable(false)
            .setPositiveButton(activity.getString(R.string.sylibx_certificate_trust))
            .setNegativeButton(activity.getString(R.string.str_cancel))
            .setNeutralButton(activity.getString(R.string.sylibx_certificate_manage))
            .setFragmentManager(activity.supportFragmentManager)
            .setCallbacks(object : ClickCallbacks {
                override fun onDialogButtonClicked(requestCode: Int, which: Int) {
                    if (which == 0) {
                        CertificateStorageManager.getInstance(activity).addTrustedCertificate(item)
                        CertificateStorageManager.setIsLegalCertificate(true)
                        return callBack.trust()
                    }
                    callBack.unTrust()
                    if (which == 2) activity.startActivity(Intent(activity, manageActivity))
                }
            })
            .build().show()
    }

    private const val REQUEST_TRUST = 1
}

object ThemeUtil {
    /** Tints the toolbar's navigation icon with the theme's control colour. */
    @JvmStatic
    fun setToolbarTint(toolbar: Toolbar) {
        val tv = TypedValue()
        if (toolbar.context.theme.resolveAttribute(androidx.appcompat.R.attr.colorControlNormal, tv, true)) {
            val color = if (tv.resourceId != 0) toolbar.context.getColor(tv.resourceId) else tv.data
            toolbar.navigationIcon?.setTint(color)
        }
    }
}

object TimeUtil {
    @JvmStatic
    fun getExpireDateTime(expireAt: Long?): String = expireAt?.let { DateFormat.format("yyyy-MM-dd HH:mm", Date(it)).toString() }.orEmpty()
}

interface DialogProvider {
    fun getDialog(requestCode: Int): AlertDialog?
}
