/*
 * Builds the main settings screen from pref_setting. It hides the info and setting categories and
 * keeps the analytics entry for later. It also makes the privacy-statement entry open a link in an
 * external viewer and shows the app version as a summary. onResume updates the analytics summary
 * to on or off from UdcHelper.isEnabled on every return to the screen. The bindEasterEgg call made
 * while preferences are created is matched by unBindEasterEgg in onDestroy.
 */
package com.zalvono.dschat.ui.fragment.preference

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import com.zalvono.dschat.R
import com.zalvono.dschat.util.AppLogUtil
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.PackageUtil
import com.zalvono.dschat.util.UdcHelper

class LoginSettingFragment : BasePreferenceFragmentCompat() {
    private lateinit var _analyticsPreference: PreferenceScreen

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_setting, rootKey)

        setInfoCategory()
        setSettingCategory()
        setAnalyticsPreference()
        setPrivacyStatementPreference()
        setVersionPreference()
        AppLogUtil.bindEasterEgg(this)
    }

    private fun setInfoCategory() {
        val key = CATEGORY_INFO
        val category = findPreference<PreferenceCategory>(key) ?: return
        category.isVisible = false
    }

    private fun setSettingCategory() {
        val key = CATEGORY_SETTING
        val category = findPreference<PreferenceCategory>(key) ?: return
        category.isVisible = false
    }

    private fun setAnalyticsPreference() {
        val key = KEY_ANALYTICS
        // onResume reads this field without a check, so the XML must contain the analytics key for
        // the field to be set.
        _analyticsPreference = findPreference<PreferenceScreen>(key) ?: return
    }

    private fun setPrivacyStatementPreference() {
        val key = KEY_PRIVACY_STATEMENT
        val privacyStatementPreference = findPreference<PreferenceScreen>(key) ?: return
        privacyStatementPreference.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                val url = getString(R.string.privacy_policy_link)
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // If no app can handle the link, the error is only logged and the screen stays
                // open.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    LoggerUtil.e("startActivity fail", e)
                }
                // Returning false reports the click as not handled, so the preference's default
                // click handling still runs after the intent is sent.
                false
            }
    }

    private fun setVersionPreference() {
        val key = KEY_VERSION
        val versionPreference = findPreference<PreferenceScreen>(key) ?: return
        // If the fragment is not attached to an activity, the version summary is left as defined
        // in the XML.
        val activity = activity ?: return
        versionPreference.summary = PackageUtil.getVersionString(activity)
    }

    override fun onResume() {
        super.onResume()
        // The summary is updated here rather than once at creation so it shows changes made while
        // the user was away from this screen.
        val summaryId = if (UdcHelper.isEnabled) R.string.str_on else R.string.str_off
        _analyticsPreference.setSummary(summaryId)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogUtil.unBindEasterEgg()
    }

    companion object {
        /**
         * These must match the keys in pref_setting; a missing key makes its setup method return
         * early.
         */
        private const val CATEGORY_INFO = "info"
        private const val CATEGORY_SETTING = "setting"
        private const val KEY_PRIVACY_STATEMENT = "privacy_statement"
        private const val KEY_ANALYTICS = "analytics"
        private const val KEY_VERSION = "version"
    }
}
