/*
 * Adapts the in-app update library's callback to one activity. An available update runs the
 * upgrade lambda, and declining an immediate update runs the logout lambda. When no update is
 * available, it shows a non-cancelable dialog whose only button is labelled logout. The login flag
 * is kept only in memory and is read and written through the interface's getter and setter.
 */
package com.zalvono.dschat.callback

import androidx.fragment.app.FragmentActivity
import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.sylibx.inappupdate.common.BaseInAppUpdatePreferenceManager
import com.zalvono.sylibx.inappupdate.common.Const
import com.zalvono.sylibx.inappupdate.common.model.ApkDownloadInfoVo

class ChatInAppUpdateCallback(
        private val _activity: FragmentActivity,
        private val _onUpgradeAction: () -> Unit,
        private val _onLogoutAction: () -> Unit
) : BaseInAppUpdatePreferenceManager.CallBack {
    /**
     * Starts true and lives only as long as this callback object, because nothing here persists
     * it.
     */
    private var isCurrentLogin: Boolean = true

    override fun isCurrentLogin(): Boolean = isCurrentLogin
    override fun setCurrentLogin(isCurrentLogin: Boolean) {
        this.isCurrentLogin = isCurrentLogin
    }

    override fun onUpdateAvailable(appUpdateType: Const.AppUpdateType, apkDownloadInfoVo: ApkDownloadInfoVo?) = _onUpgradeAction()
    override fun onUpdateNotAvailable(appUpdateType: Const.AppUpdateType, apkDownloadInfoVo: ApkDownloadInfoVo?) {
        val dialog = AlertDialogFragment.Builder(
            _activity,
            AlertRequestCode.IMMEDIATE_UPDATE_NOT_AVAILABLE
        )
            .setTitle(R.string.ver_incompatible_title_archi)
            .setMessage(R.string.ver_incompatible_desc)
            .setCancelable(false)
            .setPositiveButton(R.string.logout)
            .build()
        // The dialog is tagged with AlertRequestCode.IMMEDIATE_UPDATE_NOT_AVAILABLE, which is how
        // a press of its button is told apart from other alerts.
        dialog.tryShow(_activity, _activity.supportFragmentManager)
    }

    override fun doLogoutIfDenyImmediateUpdate() = _onLogoutAction()
}
