/*
 * Routes the GDPR dialog's agree and skip clicks for both the phone and the TV layouts.
 * onButtonClicked reads the app type from GDPRHelper and handles a skip in one of three ways:
 * China builds get a must-accept notice, global builds where GDPRHelper.sPreviousAgreeUdc is set
 * are asked to confirm turning analytics off, and all others finish directly. A confirmed skip
 * ends in the same finishing path with agreement false. Finishing stores the choice, restores any
 * orientation kept in the dialog's arguments, reports to the callbacks and dismisses, in that
 * order.
 */
package com.zalvono.sylibx.gdprhelper.internal

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.gdprhelper.GDPRHelper.Callbacks

internal object UnifyButtonListener {
    internal fun onButtonClicked(context: Context, fragmentManager: FragmentManager?, dialog: IDialog, callbacks: Callbacks, isPositiveBtn: Boolean) {
        val appType = GDPRHelper.getAppType(context)
        // Both flags apply only to the skip button. An app type that is neither global nor China
        // takes the final else branch and finishes with agreeUdc false.
        val isGlobalClickDisable = !isPositiveBtn && appType.isGlobal()
        val isChinaClickDisable = !isPositiveBtn && appType.isChina()
        if (isChinaClickDisable) {
            // China builds cannot be used without accepting the privacy statement
            showRequireAcceptPrivacyDialog(appType.isTV(), context, fragmentManager)
        } else {
            if (isGlobalClickDisable && GDPRHelper.sPreviousAgreeUdc) {
                showConfirmDisableUdcDialog(appType.isTV(), context, fragmentManager, dialog, callbacks)
            } else {
                agreeAndFinishGdprDialog(context, dialog, callbacks, isPositiveBtn)
            }
        }
    }

    internal fun showRequireAcceptPrivacyDialog(isTv: Boolean, context: Context, fragmentManager: FragmentManager?) {
        // A null fragmentManager, which the phone view always passes, selects the AlertDialog
        // version even when the app type is TV.
        if (isTv && fragmentManager != null) {
            ViewGeneratorTV.showRequireAcceptPrivacyDialog(fragmentManager)
        } else {
            ViewGenerator.showRequireAcceptPrivacyDialog(context)
        }
    }

    internal fun showConfirmDisableUdcDialog(isTv: Boolean, context: Context, fragmentManager: FragmentManager?, dialog: IDialog, callbacks: Callbacks) {
        if (isTv && fragmentManager != null) {
            ViewGeneratorTV.showConfirmDisableUdcDialog(fragmentManager) {
                agreeAndFinishGdprDialog(context, dialog, callbacks, false)
            }
        } else {
            ViewGenerator.showConfirmDisableUdcDialog(context) { _, _ ->
                agreeAndFinishGdprDialog(context, dialog, callbacks, false)
            }
        }
    }

    /**
     * The choice is stored before getAgreementInfo is read for the callback, and dismiss runs
     * last, after getBundle has been read.
     */
    private fun agreeAndFinishGdprDialog(context: Context, dialog: IDialog, callbacks: Callbacks, agreeUdc: Boolean) {
        GDPRHelper.setAgreePrivacyStatement(context, agreeUdc)
        tryRestoreActivityOrientation(dialog)
        callbacks.onGDPRAgreed(true, GDPRHelper.getAgreementInfo(context), dialog.getBundle())
        dialog.dismiss()
    }

    private fun tryRestoreActivityOrientation(dialog: IDialog){
        try {
            val bundle = dialog.getArguments()
            val activity : Activity? = dialog.getActivity()

            // Orientation is restored only when the arguments carry change_orientation as true.
            // Any exception is logged rather than thrown, so finishing still goes on to the
            // callback and dismiss.
            if (activity != null && bundle != null && bundle.getBoolean("change_orientation")) {
                activity.requestedOrientation = bundle.getInt("orientation")
            }
        } catch (e: Exception){
            Log.w("GDPRHelper", "Can not restore orientation : $e")
        }
    }
}
