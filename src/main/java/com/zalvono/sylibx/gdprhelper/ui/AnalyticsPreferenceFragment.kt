/*
 * Builds the analytics consent screen from an XML resource backed by a data store that keeps
 * nothing, then in onViewCreated finds the checkbox and info entries by key and wires them. The
 * checkbox starts from GDPRHelper's status callback, and each user change is passed to the host's
 * change callback, whose returned value is the one applied to UdcUtil and GDPRHelper. The info
 * entry opens the privacy link.
 */
package com.zalvono.sylibx.gdprhelper.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.gdprhelper.GDPRStrings
import com.zalvono.sylibx.gdprhelper.R
import com.zalvono.sylibx.gdprhelper.internal.DoNothingPrefsDataStore
import com.zalvono.sylibx.gdprhelper.internal.ViewGenerator
import com.zalvono.sylibx.udcutil.core.UdcUtil
import com.zalvono.sylibx.ui.style.InsetsHelper
import com.zalvono.sylibx.ui.style.InsetsHelper.Direction

internal class AnalyticsPreferenceFragment : PreferenceFragmentCompat() {

    companion object {
        private const val PREF_KEY_ENABLED = "gdpr_prefs_enabled"
        private const val PREF_KEY_INFO = "gdpr_prefs_info"
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        //disable using of preference data store
        preferenceManager.preferenceDataStore = DoNothingPrefsDataStore()

        // Inflated after the data store is set, so the entries attach to a manager that already
        // uses it.
        setPreferencesFromResource(R.xml.gdpr_prefs_analytics_setting, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(InsetsHelper) {
            listView.applyWindowInsets(Direction.BOTTOM or Direction.HORIZONTAL)
        }
        // Each entry is optional: if its key is missing from the resource, its setup is skipped.
        findPreference<CheckBoxPreference>(PREF_KEY_ENABLED)?.let {
            setupCheckboxPreference(it)
        }
        findPreference<Preference>(PREF_KEY_INFO)?.let {
            setupSummaryPreference(it)
        }
    }

    private fun setupCheckboxPreference(prefs: CheckBoxPreference) {
        // Returns without any setup when the fragment has no context.
        val context: Context = context ?: return

        prefs.title = GDPRStrings.getUdcOptionTitle(context)

        // The cast throws if the callback returns anything but a Boolean, and the value read is
        // written back through setUdcStatus so the stored status matches the checkbox.
        val isUdcEnabled = GDPRHelper.onGetUdcEnableStatusCallback.invoke(context) as Boolean
        prefs.isChecked = isUdcEnabled
        GDPRHelper.setUdcStatus(context, isUdcEnabled)

        // Example: the user unchecks (false) and the host returns true, so a warning is logged, no
        // dialog is shown, true is applied to UdcUtil and the status, and the listener returns
        // true, so the checkbox takes the user's value.
        prefs.setOnPreferenceChangeListener { _, newValue ->
            val userSetEnabled = newValue as? Boolean
            if (userSetEnabled != null) {
                //let user set value to host app
                val appForcedState = GDPRHelper.onPrefsChangedCallback.invoke(userSetEnabled) as Boolean
                if (userSetEnabled != appForcedState) {
                    //app forced state differs from the user setting, so show warning message
                    Log.w("GDPRHelper", "### Warning ### Prefs set enable to $userSetEnabled, but app force $appForcedState")
                }
                // The confirm dialog appears only when user and host both choose disabled.
                if (userSetEnabled == appForcedState && !appForcedState) {
                    //user set and app both set disable
                    ViewGenerator.showConfirmDisableUdcDialog(context)
                }
                UdcUtil.setEnabledByUser(appForcedState)
                GDPRHelper.setUdcStatus(context, appForcedState)
                true
            } else {
                // A non-Boolean value is rejected and the checkbox keeps its state.
                false
            }
        }
    }

    private fun setupSummaryPreference(prefs: Preference) {
        val context: Context = context ?: return
        prefs.summary = GDPRStrings.getUdcOptionDesc(context)

        prefs.setOnPreferenceClickListener {
            val uri = Uri.parse(with(GDPRStrings) { context.getPrivacyLink() })
            // Any Throwable from startActivity, such as when no activity handles the URI, is
            // swallowed, and the click still counts as handled.
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: Throwable) {
                // ignore failures to open the privacy link
            }
            true
        }
    }
}
