/*
 * Builds the phone GDPR consent view and the phone AlertDialog notices. generateContentView
 * inflates the layout, fills the IntroView with terms text and links chosen by app type, and wires
 * both buttons into UnifyButtonListener with no fragment manager, so follow-up notices use the
 * AlertDialog methods here. The agree button is gated on scrolling: until the content reaches the
 * bottom, it reads as a scroll-down button and only scrolls, and the skip button stays invisible.
 * The scroll listener and a posted initial check keep that state current.
 */
package com.zalvono.sylibx.gdprhelper.internal

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zalvono.sylib.uiguideline.widget.IntroView
import com.zalvono.sylibx.gdprhelper.AppType
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.gdprhelper.GDPRHelper.Callbacks
import com.zalvono.sylibx.gdprhelper.GDPRStrings
import com.zalvono.sylibx.gdprhelper.R
import com.zalvono.sylibx.ui.style.InsetsHelper

internal object ViewGenerator: IViewGenerator {
    internal fun showRequireAcceptPrivacyDialog(context: Context) {
        getAlertDialogBuilder(context)
            .setMessage(context.getString(R.string.lib_gdpr_must_accept_to_use_app, Util.getAppDisplayName(context)))
            .setPositiveButton(R.string.str_ok, null)
            .show()
    }

    /**
     * The listener defaults to null, in which case OK only closes the notice. UnifyButtonListener
     * passes a listener that completes the refusal.
     */
    internal fun showConfirmDisableUdcDialog(context: Context, onClickListener: DialogInterface.OnClickListener? = null) {
        getAlertDialogBuilder(context)
            .setMessage(R.string.lib_gdpr_disable_effect_next_launch)
            .setPositiveButton(R.string.str_ok, onClickListener)
            .show()
    }

    /**
     * Both notices share this theme, so restyling it changes both.
     */
    fun getAlertDialogBuilder(context: Context): AlertDialog.Builder {
        return AlertDialog.Builder(context, R.style.Theme_GDPR_AlertDialog_Udc)
    }

    internal fun generateContentView(dialog: IDialog, inflater: LayoutInflater, container: ViewGroup?, callbacks: Callbacks): View {
        val context = inflater.context
        val view = inflater.inflate(R.layout.dialog_gdpr_layout, container, false)

        val scrollIntro = findView<IntroView>(view, R.id.gdpr_introview)
        val agreeButton = findView<TextView>(view, R.id.gdpr_agree)
        val skipButton = findView<TextView>(view, R.id.gdpr_skip)

        val appType = GDPRHelper.getAppType(context)

        determineContent(context, appType, scrollIntro)
        determineButton(appType, agreeButton, skipButton)
        determineLinks(context, appType, scrollIntro)

        val buttonListener = View.OnClickListener { v: View ->
            val isPositiveBtn = (v.id == R.id.gdpr_agree)
            val hasContentRemain = !scrollIntro.isContentReachBottom()

            // The agree button scrolls the content until the end has been reached
            if (isPositiveBtn && hasContentRemain) {
                scrollIntro.scrollDownContent()
                return@OnClickListener
            }
            UnifyButtonListener.onButtonClicked(
                context = v.context,
                fragmentManager = null,
                dialog = dialog,
                callbacks = callbacks,
                isPositiveBtn = isPositiveBtn
            )
        }

        agreeButton.setOnClickListener(buttonListener)
        skipButton.setOnClickListener(buttonListener)
        scrollIntro.setLinkClickListener { linkView: View, url: String ->
            try {
                // NEW_TASK lets startActivity run from a context that is not an Activity.
                // Exceptions from parsing or starting the intent are swallowed, so the consent
                // view stays open.
                val urlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                linkView.context.startActivity(urlIntent)
            } catch (e: Exception) { /* ignore */
            }
        }

        scrollIntro.setContentScrollListener { _, _, _, _, _ ->
            checkAndChangeAgreeButton(scrollIntro, agreeButton, skipButton)
        }

        // Posted, so the reset to the top and the first check run later, once the view is
        // attached, rather than on the just-inflated layout.
        scrollIntro.post {
            scrollToTop(scrollIntro)
            checkAndChangeAgreeButton(scrollIntro, agreeButton, skipButton)
        }
        with(InsetsHelper) {
            view.applyWindowInsets(InsetsHelper.Direction.BOTTOM.or(InsetsHelper.Direction.HORIZONTAL))
        }
        return view
    }

    private fun determineContent(context: Context, appType: AppType, intro: IntroView) {
        intro.setContent(GDPRStrings.getTosContent(context, appType))
    }

    private fun determineLinks(context: Context, appType: AppType, intro: IntroView) {
        // China builds get two links, EULA and privacy, in multi-link mode. Other builds get one
        // link whose label is the terms string but whose target is the global privacy URL.
        intro.setIsMultiLink(appType.isChina())
        if (appType.isChina()) {
            intro.setLink(R.string.lib_gdpr_eula_link)
            intro.setLinkAction(context.getString(R.string.eula_url_china))
            intro.setLink2(R.string.lib_gdpr_privacy_link)
            intro.setLinkAction2(context.getString(R.string.privacy_url_china))
        } else {
            intro.setLink(R.string.lib_gdpr_tos_link)
            intro.setLinkAction(context.getString(R.string.privacy_url_global))
        }
    }

    private fun checkAndChangeAgreeButton(intro: IntroView, btnAgree: TextView, btnSkip: TextView) {
        val appType = GDPRHelper.getAppType(intro.context)
        val hasReachEnd = intro.isContentReachBottom()
        if (hasReachEnd) {
            btnAgree.setText(if (appType.isChina()) R.string.lib_gdpr_tos_btn_cn_udc_accept else R.string.lib_gdpr_tos_btn_accept)
            // INVISIBLE rather than GONE keeps the skip button's space, so the layout does not
            // shift when the button appears.
            btnSkip.visibility = View.VISIBLE
        } else {
            btnAgree.setText(R.string.lib_gdpr_tos_scroll_down_btn)
            btnSkip.visibility = View.INVISIBLE
        }
    }

    private fun determineButton(appType: AppType, btnAgreeRadius: TextView, btnSkip: TextView) {
        // Skip is made visible here, but the posted check hides it again while the content is not
        // at the bottom.
        btnAgreeRadius.visibility = View.VISIBLE
        btnSkip.visibility = View.VISIBLE
        btnSkip.setText(determineNegativeButton(appType))
    }

    private fun scrollToTop(scrollIntro: IntroView) {
        scrollIntro.getSynoScrollView().scrollTo(0, 0)
    }
}
