/*
 * Shows a switch that decides whether URLs open with Drive. The switch starts from the value in
 * PreferencesHelper, and each toggle is written back there. It is visible only while the flow from
 * ChatInfoSenderHelper emits true. Setup happens in onViewCreated because the flow collection is
 * tied to viewLifecycleOwner, which exists only once the view has been created.
 */
package com.zalvono.dschat.ui.fragment.preference

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.preference.PreferencesKey
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.util.helper.ChatInfoSenderHelper
import javax.inject.Inject
import kotlinx.coroutines.launch

class OpenUrlDestinationFragment : BasePreferenceFragmentCompat() {

    @Inject
    lateinit var _infoSenderHelper: ChatInfoSenderHelper

    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_open_url_destination, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOpenUrlWithDrivePreference()
    }

    private fun setOpenUrlWithDrivePreference() {
        val key = KEY_OPEN_URL_WITH_DRIVE
        val openUrlWithDrivePreference = findPreference<SwitchPreferenceCompat>(key) ?: return

        // The initial state comes from PreferencesHelper, so the switch matches the helper's
        // stored value.
        openUrlWithDrivePreference.isChecked = _preferencesHelper.isOpenUrlWithDrive

        openUrlWithDrivePreference.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                _preferencesHelper.setOpenUrlWithDrive(newValue as Boolean)
                true
            }

        val viewLifecycleOwner = this.viewLifecycleOwner
        // Collection is tied to the view's lifecycle, so it stops when the view is destroyed and
        // starts again with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            _infoSenderHelper
                .getHasDriveReceiverStateFlow(viewLifecycleOwner.lifecycleScope)
                ?.collectInLifecycle(viewLifecycleOwner.lifecycle) {
                    // Each emitted value shows or hides the switch, so it appears or disappears as
                    // a Drive receiver becomes available or goes away.
                    openUrlWithDrivePreference.isVisible = it
                } ?: Log.w(
                TAG,
                "getHasDriveReceiverStateFlow returned null — preference will remain hidden"
            )
        }
    }

    companion object {
        private val TAG = OpenUrlDestinationFragment::class.simpleName ?: ""
        /**
         * The same key is used to find the switch in the XML, so the XML entry must use this
         * PreferencesKey value.
         */
        private val KEY_OPEN_URL_WITH_DRIVE = PreferencesKey.OPEN_URL_WITH_DRIVE.key
    }
}
