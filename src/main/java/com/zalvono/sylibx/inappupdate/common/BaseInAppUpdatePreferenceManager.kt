/*
 * Base for in-app update settings: it holds the application context and a PreferencesHelper, reads
 * and writes the auto-check flag through that helper, and in initPreference, when auto-check is
 * on, asks the subclass's checkLatestApkVersion to report through a CallBack. On onUpdateAvailable
 * it appends a latest-version entry whose click calls updateToLatestApk with the reported URL. The
 * flow exists twice, once for androidx preference types and once for the framework
 * android.preference types. Both versions also bind the auto-check switch so its changes are
 * stored.
 */
package com.zalvono.sylibx.inappupdate.common

import android.app.Activity
import android.content.Context
import android.preference.PreferenceCategory
import androidx.preference.Preference
import androidx.preference.TwoStatePreference
import com.zalvono.sylibx.inappupdate.common.helper.PreferencesHelper
import com.zalvono.sylibx.inappupdate.common.model.ApkDownloadInfoVo

abstract class BaseInAppUpdatePreferenceManager(context: Context) {
    /**
     * Application context, so holding it does not keep an activity alive; used for the entry title
     * string.
     */
    val appContext: Context
    val preferencesHelper: PreferencesHelper

    fun setIsNeedToCheckUpdateApp(isNeedToUpdateApp: Boolean) {
        preferencesHelper.setIsNeedToCheckUpdateApp(isNeedToUpdateApp)
    }

    /**
     * Backed by PreferencesHelper and read from it on every access; only this class can set it,
     * through the switch listener.
     */
    var checkAutomatically: Boolean
        get() = preferencesHelper.checkAutomatically
        private set(result) {
            preferencesHelper.checkAutomatically = result
        }

    /**
     * Stores and accepts only Boolean values; any other type returns false, which makes the
     * preference framework reject the change.
     */
    private fun setCheckAutomaticallyAndUpdateState(newValue: Any): Boolean {
        if (newValue is Boolean) {
            checkAutomatically = newValue
            return true
        }
        return false
    }

    /**
     * Contract that the subclass's checkLatestApkVersion reports to; onUpdateCancel has a default
     * empty body, so implementers may leave it out.
     */
    interface CallBack {
        fun setCurrentLogin(currentLogin: Boolean)

        fun isCurrentLogin(): Boolean

        fun doLogoutIfDenyImmediateUpdate()

        fun onUpdateAvailable(appUpdateType: Const.AppUpdateType, apkDownloadInfoVo: ApkDownloadInfoVo?)

        fun onUpdateNotAvailable(appUpdateType: Const.AppUpdateType, apkDownloadInfoVo: ApkDownloadInfoVo?)
        fun onUpdateCancel() = Unit
    }

    /**
     * androidx overload: the version check runs only while auto-check is on, and the
     * check_automatic switch is bound in either case if the category contains it.
     */
    open fun initPreference(
        isCurrentLogin: Boolean,
        activity: Activity,
        updatePreferenceCategory: androidx.preference.PreferenceCategory
    ) {
        // Reads the stored flag at call time, so turning the switch on later does not start a
        // check until initPreference runs again.
        if (checkAutomatically) {
            addVersionPreferenceIfNecessary(isCurrentLogin, activity, updatePreferenceCategory)
        }
        updatePreferenceCategory.findPreference<TwoStatePreference>(KEY_CHECK_AUTOMATIC)?.apply {
            setOnPreferenceChangeListener { _, newValue ->
                return@setOnPreferenceChangeListener setCheckAutomaticallyAndUpdateState(newValue)
            }
        }
    }

    private fun addVersionPreferenceIfNecessary(
        isCurrentLogin: Boolean,
        activity: Activity,
        updatePreferenceCategory: androidx.preference.PreferenceCategory
    ) {
        // The CallBack keeps its own login flag seeded from isCurrentLogin; logout and
        // not-available do nothing, so only an available update changes the screen.
        checkLatestApkVersion(
            object : CallBack {
                private var loggedIn = isCurrentLogin

                override fun setCurrentLogin(currentLogin: Boolean) {
                    loggedIn = currentLogin
                }

                override fun isCurrentLogin(): Boolean = loggedIn

                override fun doLogoutIfDenyImmediateUpdate() {}

                override fun onUpdateAvailable(
                    appUpdateType: Const.AppUpdateType,
                    apkDownloadInfoVo: ApkDownloadInfoVo?
                ) {
                    // The URL is null when no download info is given and is passed unchanged to
                    // updateToLatestApk.
                    addVersionPreference(activity, updatePreferenceCategory, apkDownloadInfoVo?.downloadUrl)
                }

                override fun onUpdateNotAvailable(
                    appUpdateType: Const.AppUpdateType,
                    apkDownloadInfoVo: ApkDownloadInfoVo?
                ) {}
            },
            activity
        )
    }

    private fun addVersionPreference(
        activity: Activity,
        updatePreferenceCategory: androidx.preference.PreferenceCategory,
        downloadUrl: String?
    ) {
        // Created from the activity, while the title string comes from appContext.
        val versionPreference = Preference(activity)
        versionPreference.setTitle(appContext.getString(R.string.update_latest_version))
        versionPreference.setIconSpaceReserved(false)
        // If adding throws, the error is printed and swallowed, and the click listener is never
        // set.
        try {
            updatePreferenceCategory.addPreference(versionPreference)
            setVersionPreferenceClickListener(versionPreference, downloadUrl, activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setVersionPreferenceClickListener(
        versionPreference: Preference,
        downloadUrl: String?,
        activity: Activity
    ) {
        // Returns true so the click counts as handled.
        versionPreference.setOnPreferenceClickListener {
            updateToLatestApk(downloadUrl, activity)
            true
        }
    }

    /**
     * Framework overload, following the same steps as the androidx one but taking an
     * android.preference category.
     */
    open fun initPreference(
        isCurrentLogin: Boolean,
        activity: Activity,
        updatePreferenceCategory: PreferenceCategory
    ) {
        if (checkAutomatically) {
            addVersionPreferenceIfNecessary(isCurrentLogin, activity, updatePreferenceCategory)
        }
        // The framework category's findPreference returns a plain Preference, so the listener
        // attaches without a two-state cast.
        updatePreferenceCategory.findPreference(KEY_CHECK_AUTOMATIC)
            ?.setOnPreferenceChangeListener { _, newValue ->
                return@setOnPreferenceChangeListener setCheckAutomaticallyAndUpdateState(newValue)
            }
    }

    private fun addVersionPreferenceIfNecessary(
        isCurrentLogin: Boolean,
        activity: Activity,
        updatePreferenceCategory: PreferenceCategory
    ) {
        checkLatestApkVersion(
            object : CallBack {
                private var loggedIn = isCurrentLogin

                override fun setCurrentLogin(currentLogin: Boolean) {
                    loggedIn = currentLogin
                }

                override fun isCurrentLogin(): Boolean = loggedIn

                override fun doLogoutIfDenyImmediateUpdate() {}

                override fun onUpdateAvailable(
                    appUpdateType: Const.AppUpdateType,
                    apkDownloadInfoVo: ApkDownloadInfoVo?
                ) {
                    addVersionPreference(activity, updatePreferenceCategory, apkDownloadInfoVo?.downloadUrl)
                }

                override fun onUpdateNotAvailable(
                    appUpdateType: Const.AppUpdateType,
                    apkDownloadInfoVo: ApkDownloadInfoVo?
                ) {}
            },
            activity
        )
    }

    private fun addVersionPreference(
        activity: Activity,
        updatePreferenceCategory: PreferenceCategory,
        downloadUrl: String?
    ) {
        // Only the title is set here; the androidx path also turns off reserved icon space.
        val versionPreference = android.preference.Preference(activity)
        versionPreference.setTitle(appContext.getString(R.string.update_latest_version))
        try {
            updatePreferenceCategory.addPreference(versionPreference)
            setVersionPreferenceClickListener(versionPreference, downloadUrl, activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setVersionPreferenceClickListener(
        versionPreference: android.preference.Preference,
        downloadUrl: String?,
        activity: Activity
    ) {
        versionPreference.setOnPreferenceClickListener {
            updateToLatestApk(downloadUrl, activity)
            true
        }
    }

    /**
     * The subclass decides how to fetch or install the update; downloadUrl may be null.
     */
    abstract fun updateToLatestApk(downloadUrl: String?, activity: Activity)

    /**
     * An entry is added only when the subclass calls callBack.onUpdateAvailable, and each such
     * call adds one more entry.
     */
    abstract fun checkLatestApkVersion(callBack: CallBack, activity: Activity)

    companion object {
        // Key of the auto-check switch that both overloads look up in the given category.
        private const val KEY_CHECK_AUTOMATIC = "check_automatic"
    }

    init {
        // Sets both vals during construction; only the application context is kept, while the
        // given context goes to PreferencesHelper.getInstance.
        appContext = context.applicationContext
        preferencesHelper = PreferencesHelper.getInstance(context)
    }
}
