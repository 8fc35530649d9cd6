/*
 * Shows the app log screen after repeated clicks on the "version" preference of a settings
 * fragment. An EasterEggHandler counts the clicks, and its listener reacts once no clicks remain.
 * It then toggles the SyLogUi log setting, opens the log activity if the host is a
 * SettingActivity, and arms a fresh handler. The fragment and handler live in shared singleton
 * state.
 */
package com.zalvono.dschat.util

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.zalvono.dschat.Common
import com.zalvono.dschat.ui.activity.preference.SettingActivity
import com.zalvono.sylibx.applog.ui.SyLogUi
import com.zalvono.sylibx.applog.ui.util.EasterEggHandler

object AppLogUtil {
    private var _preferenceFragment: PreferenceFragmentCompat? = null
    private var _easterEggHandler: EasterEggHandler? = null

    fun bindEasterEgg(preferenceFragment: PreferenceFragmentCompat) {
        _preferenceFragment = preferenceFragment
        internalBindEasterEgg()
    }

    fun unBindEasterEgg() {
        _preferenceFragment = null
        _easterEggHandler?.unbind()
    }

    private fun getVersionPref(): Preference? {
        return _preferenceFragment?.findPreference("version")
    }

    private fun internalBindEasterEgg() {
        // The old handler is unbound before it is replaced, so a rebind does not leave the
        // previous one counting.
        _easterEggHandler?.unbind()
        _easterEggHandler = EasterEggHandler(
            totalTriggerCount = Common.EASTER_EGG_COUNT,
            easterEggTriggerListener = ::onEasterEggTrigger
        )
        getVersionPref()?.let {
            _easterEggHandler?.bind(it)
        }
    }

    private fun onEasterEggTrigger(remainCount: Int) {
        // Only zero acts. internalBindEasterEgg then restarts the countdown from
        // Common.EASTER_EGG_COUNT.
        if (remainCount == 0) {
            SyLogUi.setSettingEnabled(!SyLogUi.isLogSettingEnabled())
            (_preferenceFragment?.activity as? SettingActivity)?.launchAppLogActivity()
            internalBindEasterEgg()
        }
    }
}
