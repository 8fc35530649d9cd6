package com.zalvono.sylibx.switchaccount.core.history.helper

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import com.zalvono.sylibx.login.model.ConnectionInfoProvider
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.switchaccount.core.R
import com.zalvono.sylibx.switchaccount.core.history.LoginCommon
import com.zalvono.sylibx.switchaccount.core.history.manager.ShareHistoryManager
import com.zalvono.sylibx.switchaccount.core.history.model.HistoryRecord
import com.zalvono.sylibx.switchaccount.core.manager.CookieManager
import com.zalvono.sylibx.switchaccount.core.ui.activity.AbstractSwitchLoginPortalActivity
import com.zalvono.sylibx.switchaccount.core.ui.util.ActivityUtil

object LoginDataHelper {
    /**
     * Returns false and saves nothing when the address or account is null or empty.
     */
    fun saveOrUpdateLoginDataToHistory(loginData: LoginData, service: LoginCommon.SynoService, context: Context): Boolean {
        // check
        if (TextUtils.isEmpty(loginData.getUserInputAddress()) || TextUtils.isEmpty(loginData.getAccount())) {
            return false
        }
        val historyRecord = HistoryRecord(loginData, service)
        // No matter history exists before or not, just do update operation.
        ShareHistoryManager.getInstance(context).saveHistory(historyRecord)
        return true
    }

    /**
     * This method checks current login data if it's valid or not.
     * If invalid, a dialog would be popup.
     *
     * @param loginData           current login data
     * @param currentActivity     activity instance
     * @param loginPortalActivity login entry activity
     * @param logoutCallBack      call back after logout
     */
    fun checkCurrentLoginData(loginData: LoginData, currentActivity: Activity,
                              loginPortalActivity: Class<out AbstractSwitchLoginPortalActivity>, logoutCallBack: () -> Unit) {

        val applicationContext = currentActivity.getApplicationContext()
        // The cast throws ClassCastException unless loginData also implements
        // ConnectionInfoProvider.
        if (!isConnectionInfoValid(loginData as ConnectionInfoProvider, applicationContext)) {
            showCurrentIsLogoutAlertDialog(currentActivity, logoutCallBack, loginPortalActivity)
        }
    }

    /**
     * Checks if ConnectionInfo is valid.
     * @param connectionInfoProvider including all created info when doing auth/login.
     * @param context
     * @return return true when ConnectionInfo is valid.
     */
    fun isConnectionInfoValid(connectionInfoProvider: ConnectionInfoProvider, context: Context): Boolean {
        // A login counts as valid only when both its cookie and its history record still exist. If
        // either is missing, the user is treated as removed.
        val isValidCookie = (CookieManager.getInstance(context).getCookieData(connectionInfoProvider) != null)
        val isValidHistory = (ShareHistoryManager.getInstance(context).getHistory(connectionInfoProvider) != null)

        return isValidCookie && isValidHistory
    }

    /**
     * This method pops up an alert dialog to notify user current login user has been removed
     *
     * @param currentActivity
     * @param logoutCallBack    callback function after user confirmed this dialog
     * @param loginClass
     */
    private fun showCurrentIsLogoutAlertDialog(currentActivity: Activity, logoutCallBack: () -> Unit,
                                               loginClass: Class<out AbstractSwitchLoginPortalActivity>) {
        val msg = currentActivity.getString(R.string.str_current_account_is_removed)
        // The dialog cannot be cancelled, so OK is the only way out. This guarantees logout runs
        // before leaving the screen.
        AlertDialog.Builder(currentActivity)
                .setTitle(R.string.error)
                .setMessage(msg)
                .setPositiveButton(R.string.str_ok) { _, _ ->
                    logoutCallBack()
                    // Navigation happens after logoutCallBack, so logout state is cleared before
                    // the portal opens.
                    ActivityUtil.navigateWhenLogout(currentActivity, loginClass)
                }
                .setCancelable(false)
                .show()
    }
}
