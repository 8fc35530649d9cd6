package com.zalvono.sylibx.switchaccount.core.ui.util

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.login.ui.BaseLoginActivity
import com.zalvono.sylibx.switchaccount.core.R
import com.zalvono.sylibx.switchaccount.core.ui.activity.AbstractAllConnectionActivity
import com.zalvono.sylibx.switchaccount.core.ui.activity.AbstractSwitchLoginPortalActivity
import com.zalvono.sylibx.sycertificatemanager.ui.activity.AbstractCertificateManageActivity
import kotlin.jvm.JvmStatic

object ActivityUtil {
    fun navigateWhenLogout(currentActivity: Activity, loginPortalActivity: Class<out AbstractSwitchLoginPortalActivity?>) {
        navigateToLoginPortalActivity(currentActivity, loginPortalActivity)
    }


    /**
     * Returns an [AlertDialog] object that allows users to react to the situation where
     * the current login session has been terminated.
     *
     * @param activity An [Activity] object to cast as the root activity for the dialog.
     * @return An [AlertDialog] object.
     */
    fun showCurrentIsLeavedAlertDialog(
        activity: Activity,
        loginPortalActivity: Class<out AbstractSwitchLoginPortalActivity?>
    ): AlertDialog {
        // The dialog can't be cancelled, so OK is the only way out. Navigation is skipped if the
        // activity was destroyed while the dialog was showing.
        return AlertDialog.Builder(activity).setTitle(R.string.error)
                .setMessage(activity.getString(R.string.str_current_account_is_leaved))
                .setPositiveButton(R.string.str_ok) { dialog: DialogInterface?, id: Int ->
                    if(!activity.isDestroyed){
                        navigateWhenLogout(activity, loginPortalActivity)
                    }
                }
                .setCancelable(false)
                .show()
    }

    /**
     * Launches [AbstractSwitchLoginPortalActivity] in a new task and finishes the current activity.
     *
     * @param activity Activity context to launch the new activity.
     */
    @JvmStatic
    fun navigateToLoginPortalActivity(
        activity: Activity,
        loginPortalActivity: Class<out AbstractSwitchLoginPortalActivity?>
    ) {
        // Once the activity is finishing nothing is launched, so late or repeated calls during
        // teardown start no second screen.
        if (activity.isFinishing) return
        val intent = Intent(activity, loginPortalActivity)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        // Finishing after the launch takes the current screen off the back stack.
        activity.finish()
    }

    /**
     * Launches [AbstractAllConnectionActivity].
     *
     * @param activity Activity context to launch the new activity.
     */
    fun navigateToAllConnectionActivity(
        activity: Activity,
        allConnectionActivity: Class<out AbstractAllConnectionActivity?>
    ) {
        if (activity.isFinishing) return
        val intent = Intent(activity, allConnectionActivity)
        activity.startActivity(intent)
    }

    /**
     * Launches [AbstractCertificateManageActivity].
     *
     * @param activity Activity context to launch the new activity.
     */
    fun navigateToCertificateManageActivity(
        activity: Activity,
        certificateManageActivity: Class<out AbstractCertificateManageActivity>
    ) {
        if (activity.isFinishing) return
        val intent = Intent(
            activity,
            certificateManageActivity
        )
        activity.startActivity(intent)
    }

    /**
     * Launches [BaseLoginActivity].
     *
     * @param activity Activity context to launch the new activity.
     */
    fun navigateToLoginActivity(
        activity: Activity,
        loginData: LoginData?,
        loginActivity: Class<out BaseLoginActivity>,
        logoutWhenBackPress: Boolean = false
    ) {
        if (activity.isFinishing) return
        val intent = Intent(activity, loginActivity)
        // With null loginData no extras are set at all, so logoutWhenBackPress is dropped and the
        // login screen gets its own defaults.
        if (null != loginData) {
            val bundle = Bundle()
            // Empty or null address and account are left out of the bundle rather than stored as
            // empty strings.
            if (!TextUtils.isEmpty(loginData.userInputAddress)) {
                bundle.putString("address", loginData.userInputAddress)
            }
            if (!TextUtils.isEmpty(loginData.account)) {
                bundle.putString("account", loginData.account)
            }
            // is_https is always written once loginData exists, since a Boolean has no empty
            // state.
            bundle.putBoolean("is_https", loginData.isHttps)
            bundle.putBoolean("logoutWhenBackPress", logoutWhenBackPress)
            intent.putExtras(bundle)
        }
        activity.startActivity(intent)
    }
}
