/*
 * Singleton storage-permission error keyed by NO_EXTERNAL_STORAGE_PERMISSION. Its dialog message
 * depends on the platform version, and its single button is labeled with the settings string.
 */
package com.zalvono.dschat.data.exception

import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode

data object NoExternalStoragePermission : RuntimeException("No external storage permission"), IActivityAlertableException {
    override fun getRequestCode(): AlertRequestCode = AlertRequestCode.NO_EXTERNAL_STORAGE_PERMISSION

    override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
        // UPSIDE_DOWN_CAKE is API 34. A device on API 34 gets the after_sdk_34 text, while one on
        // API 33 gets the older message.
        val message = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            R.string.error_no_external_storage_perm_after_sdk_34
        } else {
            R.string.error_no_external_storage_perm
        }
        AlertDialogFragment.Builder(activity, getRequestCode())
            .setTitle(R.string.error_insufficient_app_perm_title)
            .setMessage(message)
            .setCanceledOnTouchOutside(false).setPositiveButton(R.string.settings).build().tryShow(activity, activity.supportFragmentManager)
    }
}
