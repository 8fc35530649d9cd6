/*
 * Runs Google Play in-app updates through a process-wide singleton built from the application
 * context. Each public entry point funnels into internalCheck, which asynchronously fetches update
 * info, reports availability to an optional CallBack and may then start an update flow. Immediate
 * updates show a confirmation dialog before launching Play's immediate flow. Flexible updates
 * launch Play's flexible flow only while a stored preference flag allows it, and a finished
 * download leads to a notification whose intent targets GlobalNotificationReceiver. The
 * install-state listener is registered only after onActivityResult receives RESULT_OK, and
 * unregister removes it.
 */
package com.zalvono.sylibx.inappupdate

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.zalvono.sylibx.inappupdate.common.BaseInAppUpdateManager
import com.zalvono.sylibx.inappupdate.common.BaseInAppUpdatePreferenceManager.CallBack
import com.zalvono.sylibx.inappupdate.common.Const
import com.zalvono.sylibx.inappupdate.common.helper.InAppUpdateDialogHelper
import com.zalvono.sylibx.inappupdate.common.helper.PackageHelper

class InAppUpdateManager private constructor(context: Context) :
    BaseInAppUpdateManager(context) {
    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(context)
    /**
     * Only the DOWNLOADED status triggers any action; every other install status is ignored.
     */
    private val listener = InstallStateUpdatedListener { state ->
        // Tracks the progress of the installation.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // After the update is downloaded, show a notification
            showNotificationForAppUpdateComplete()
        }
    }
    /**
     * Set just before the flexible flow starts and cleared in onActivityResult, so repeated checks
     * cannot stack a second system dialog.
     */
    private var isSystemUpdateDialogShowing = false
    /**
     * Holds the version code from the last flexible check, which is compared against the installed
     * version.
     */
    private var mAvailableVersion = 0

    override fun register(
        activity: Activity,
        appUpdateType: Const.AppUpdateType,
        callBack: CallBack?,
        skipInAppUpdate: Boolean
    ) {
        // && binds tighter than ||, so this returns when skipInAppUpdate is set, or when
        // checkAutomatically is false and the type is not IMMEDIATE; for example, FLEXIBLE with
        // checkAutomatically false returns, while IMMEDIATE proceeds.
        if (skipInAppUpdate || !checkAutomatically && appUpdateType != Const.AppUpdateType.IMMEDIATE) return
        internalCheck(activity, appUpdateType, callBack, true)
    }

    override fun unregister() {
        internalUnRegisterListener()
    }

    override fun onActivityResult(resultCode: Int) {
        // Cleared for every result code so a later flexible check can launch the flow again.
        isSystemUpdateDialogShowing = false
        when (resultCode) {
            Activity.RESULT_OK -> {
                internalRegisterListener()
            }
            // Clearing the flag stops flexible flows until updateAvailableAppVersion sees a higher
            // available version code.
            Activity.RESULT_CANCELED -> {
                setIsNeedToCheckUpdateApp(false)
            }
        }
    }

    /**
     * Only reports availability, because runStartUpdateFlow is false, and it always reports the
     * IMMEDIATE type.
     */
    override fun checkLatestApkVersion(callBack: CallBack, activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) return
        internalCheck(activity, Const.AppUpdateType.IMMEDIATE, callBack, false)
    }

    /**
     * Passes no callback, so the dialog path runs with isCurrentLogin treated as true.
     */
    override fun updateToLatestApk(downloadUrl: String?, activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) return
        internalCheck(activity, Const.AppUpdateType.IMMEDIATE, null, true)
    }

    /**
     * @param activity activity
     * @param appUpdateType update options
     * @param callBack a callback interface to get result of checking
     * @param runStartUpdateFlow run start update flow
     */
    private fun internalCheck(
        activity: Activity,
        appUpdateType: Const.AppUpdateType,
        callBack: CallBack?,
        runStartUpdateFlow: Boolean
    ) {
        // The result arrives asynchronously, and only a success listener is attached, so a failed
        // task produces no callback at all.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // Checks whether an update is available.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (isUpdateAvailable(appUpdateInfo)) {
                callBack?.onUpdateAvailable(appUpdateType, null)
                // The callback has already been told about the update before the decision whether
                // to start a flow.
                if (!runStartUpdateFlow) return@addOnSuccessListener
                // call start update flow
                doActionOnUpdateAvailable(activity, appUpdateType, appUpdateInfo, callBack)
            } else {
                callBack?.onUpdateNotAvailable(appUpdateType, null)
            }
        }
    }

    private fun doActionOnUpdateAvailable(
        activity: Activity,
        appUpdateType: Const.AppUpdateType,
        appUpdateInfo: AppUpdateInfo,
        callBack: CallBack?
    ) {
        // Checked again because the activity may have finished while the info task was running.
        if (activity.isFinishing || activity.isDestroyed) return
        if (appUpdateType == Const.AppUpdateType.IMMEDIATE) {
            showStartImmediateUpdateDialog(activity, appUpdateInfo, callBack)
        } else {
            flexibleUpdateIfNecessary(appUpdateInfo, activity)
        }
    }

    private fun showStartImmediateUpdateDialog(
        activity: Activity,
        appUpdateInfo: AppUpdateInfo,
        callBack: CallBack?
    ) {
        // The first argument comes from callBack.isCurrentLogin() and defaults to true when there
        // is no callback; the second lambda runs on cancel and notifies the callback.
        InAppUpdateDialogHelper.showStartImmediateUpdateDialog(
            if (callBack != null) callBack.isCurrentLogin() else true,
            activity,
            {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    activity,
                    IN_APP_UPDATE_REQUEST_CODE
                )
            },
            { callBack?.onUpdateCancel() }
        )
    }

    private fun internalRegisterListener() {
        appUpdateManager.registerListener(listener)
    }

    private fun internalUnRegisterListener() {
        appUpdateManager.unregisterListener(listener)
    }

    private fun flexibleUpdateIfNecessary(appUpdateInfo: AppUpdateInfo, activity: Activity) {
        val currentVersion = PackageHelper.getCurrentPackageVersion(activity)
        mAvailableVersion = appUpdateInfo.availableVersionCode()
        // While a download is in progress, nothing is started.
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADING) return
        // A downloaded build that is newer than the installed one gets the completion notification
        // instead of a new flow.
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED
            && mAvailableVersion > currentVersion
        ) { // the newer version is downloaded but not installed yet
            showNotificationForAppUpdateComplete()
            return
        }
        if (isSystemUpdateDialogShowing) return
        updateAvailableAppVersion(appUpdateInfo)
        if (preferencesHelper.getIsNeedToCheckUpdateApp()) {
            isSystemUpdateDialogShowing = true
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.FLEXIBLE,
                activity,
                IN_APP_UPDATE_REQUEST_CODE
            )
        }
    }

    private fun updateAvailableAppVersion(appUpdateInfo: AppUpdateInfo) {
        val newAvailableVersion = appUpdateInfo.availableVersionCode()
        // For example, if 10 is stored and 12 is available, the flag turns on and 12 is stored; if
        // 12 is seen again, the flag is left as it is, so a cancel holds until version 13 appears.
        if (newAvailableVersion > preferencesHelper.getLastCheckAvailableVersion()) {
            setIsNeedToCheckUpdateApp(true)
        }
        preferencesHelper.setLastCheckAvailableVersion(newAvailableVersion)
    }

    private fun isUpdateAvailable(appUpdateInfo: AppUpdateInfo): Boolean {
        // An update that is already in progress counts as available, so the flow can be started
        // again to resume it.
        return (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                || appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
    }

    private fun showNotificationForAppUpdateComplete() {
        val applicationContext = appContext
        // The notification carries an explicit intent to GlobalNotificationReceiver with
        // ACTION_COMPLETE_UPDATE as its action.
        val intent = Intent(applicationContext, GlobalNotificationReceiver::class.java)
        intent.action = ACTION_COMPLETE_UPDATE
        notificationHelper.showNotificationForAppUpdateComplete(applicationContext, intent)
    }

    /**
     * Completes a downloaded update.
     */
    internal fun completeUpdate() {
        // Any exception from completing the update is logged and swallowed, so the caller gets no
        // failure signal.
        try {
            appUpdateManager.completeUpdate()
        } catch (e: Exception) {
            Log.e(TAG, "AppupdateManager completeUpdate error")
        }
    }

    companion object {
        private const val TAG = "InAppUpdateManager"
        /**
         * The same request code is used for both the immediate and the flexible flows.
         */
        private const val IN_APP_UPDATE_REQUEST_CODE = 185
        private const val ACTION_COMPLETE_UPDATE =
            "com.zalvono.sylibx.inappupdate.global.ACTION_COMPLETE_UPDATE"
        @SuppressLint("StaticFieldLeak")
        private var instance: InAppUpdateManager? = null

        @JvmStatic
        fun getInstance(context: Context): InAppUpdateManager {
            if (instance == null) {
                synchronized(InAppUpdateManager::class) {
                    // Only the application context is stored, so the static instance does not keep
                    // an Activity.
                    instance = InAppUpdateManager(context.applicationContext)
                }
            }
            // This throws only if the instance is still null after the creation step.
            return instance ?: throw RuntimeException("InAppUpdateManager init fail")
        }
    }
}
