/*
 * Settings screen with one switch for sharing analytics and a description that links to the
 * privacy statement. onCreate inflates the binding, then wires the toolbar, the switch and the
 * description in that order. Toggling the switch writes the new state to UdcHelper,
 * CrashlyticsUtil and ChatGdprHelper. Turning it off also shows a notice dialog.
 */
package com.zalvono.dschat.ui.activity.preference

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.net.Uri
import android.view.View
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.ActivityAnalyticsSettingsBinding
import com.zalvono.dschat.ext.getReplacedString
import com.zalvono.dschat.ui.activity.BaseActivity
import com.zalvono.dschat.util.ChatGdprHelper
import com.zalvono.dschat.util.CrashlyticsUtil
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.UrlUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment

class AnalyticsSettingsActivity : BaseActivity() {
    private lateinit var _binding: ActivityAnalyticsSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAnalyticsSettingsBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            setToolbar(it)
            setAnalyticSwitch(it)
            setDescription(it)
        }
    }

    private fun setToolbar(binding: ActivityAnalyticsSettingsBinding) {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun setAnalyticSwitch(binding: ActivityAnalyticsSettingsBinding) {
        binding.analyticSwitch.text = getString(R.string.share_analytics, getString(R.string.app_name))
        // The stored state is applied before the listener is attached, so restoring it does not
        // run the listener or show the dialog.
        binding.analyticSwitch.isChecked = UdcHelper.isEnabled
        binding.analyticSwitch.setOnCheckedChangeListener { _, isChecked ->
            UdcHelper.isEnabled = isChecked
            CrashlyticsUtil.setEnabled(isChecked)
            ChatGdprHelper.setUdcStatus(this, isChecked)

            if (!isChecked) {
                showDisabledFirebaseDialog(this)
            }
        }
    }

    private fun showDisabledFirebaseDialog(activity: AnalyticsSettingsActivity) {
        AlertDialogFragment.Builder(activity)
            .setMessage(R.string.message_disable_firebase)
            .setPositiveButton(R.string.str_ok).build()
            .tryShow(activity, supportFragmentManager)
    }

    private fun setDescription(binding: ActivityAnalyticsSettingsBinding) {
        // getReplacedString builds the text with a ClickableSpan over the replaced part; the two
        // lambda parameters are unused here.
        binding.tvDescription.text = getReplacedString(R.string.share_analytics_desc) { _, _ ->
            // Opens the privacy statement when the replaced text is tapped
            object : ClickableSpan() {
                override fun onClick(v: View) {
                    val url = getString(R.string.privacy_statement_link)
                    val uri = Uri.parse(url)
                    UrlUtil.openWebPage(uri, this@AnalyticsSettingsActivity)
                }
            }
        }
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so
        // tapping the link would do nothing.
        binding.tvDescription.movementMethod = LinkMovementMethod.getInstance()
    }
}
