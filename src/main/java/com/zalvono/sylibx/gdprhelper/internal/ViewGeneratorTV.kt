/*
 * Builds the TV GDPR consent view and shows its follow-up notices as dialog fragments.
 * generateContentView inflates the TV layout with plain text chosen by app type. It then passes
 * the fragment manager into UnifyButtonListener, which routes notices back here. Unlike the phone
 * view, there is no scroll gating, so agree acts at once.
 */
package com.zalvono.sylibx.gdprhelper.internal

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.zalvono.sylibx.gdprhelper.AppType
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.gdprhelper.GDPRHelper.Callbacks
import com.zalvono.sylibx.gdprhelper.R
import com.zalvono.sylibx.gdprhelper.ui.AnalyticsDisableDialogTVFragment
import com.zalvono.sylibx.gdprhelper.ui.RequireAcceptPrivacyTVDialogFragment

internal object ViewGeneratorTV: IViewGenerator {
    internal fun showRequireAcceptPrivacyDialog(fragmentManager: FragmentManager) {
        val dialogFragment = RequireAcceptPrivacyTVDialogFragment()
        if (!dialogFragment.isAdded) {
            dialogFragment.show(fragmentManager, "AnalyticsDisableDialogTVFragment")
        }
    }

    internal fun showConfirmDisableUdcDialog(fragmentManager: FragmentManager, onDismissListener: DialogInterface.OnDismissListener? = null) {
        val dialogFragment = AnalyticsDisableDialogTVFragment()
        // This is a dismiss listener, not a click listener. UnifyButtonListener passes one that
        // finishes the GDPR dialog with agreement false.
        dialogFragment.setOnDismissListener(onDismissListener)
        dialogFragment.show(fragmentManager, "AnalyticsDisableDialogTVFragment")
    }

    internal fun generateContentView(dialog: IDialog, inflater: LayoutInflater, container: ViewGroup?, fragmentManager: FragmentManager, callbacks: Callbacks): View {
        val context = inflater.context
        val view = inflater.inflate(R.layout.dialog_gdpr_layout_for_tv, container, false)
        val buttonListener = View.OnClickListener { v: View ->
            val isPositiveBtn = (v.id == R.id.gdpr_agree)
            UnifyButtonListener.onButtonClicked(
                context = v.context,
                fragmentManager = fragmentManager,
                dialog = dialog,
                callbacks = callbacks,
                isPositiveBtn = isPositiveBtn
            )
        }

        val agreeButton = findView<TextView>(view, R.id.gdpr_agree)
        val skipButton = findView<TextView>(view, R.id.gdpr_skip)
        val appType = GDPRHelper.getAppType(context)
        val content = view.findViewById<TextView>(R.id.intro_content)
        content.setText(if (appType.isChina()) R.string.lib_gdpr_tv_tos_content_cn else R.string.lib_gdpr_tv_tos_content)

        determineButton(appType, agreeButton, skipButton)
        agreeButton.setOnClickListener(buttonListener)
        // Focus starts on agree, so a remote's select key accepts without any navigation.
        agreeButton.requestFocus()
        skipButton.setOnClickListener(buttonListener)
        return view
    }

    /**
     * Mirrors ViewGenerator.determineButton. Keep the two in step if the button setup changes.
     */
    private fun determineButton(appType: AppType, btnAgreeRadius: TextView, btnSkip: TextView) {
        btnAgreeRadius.visibility = View.VISIBLE
        btnSkip.visibility = View.VISIBLE
        btnSkip.setText(determineNegativeButton(appType))
    }
}
