// Stand-in for the maker's consent library: the TV notices (privacy must be accepted; disabling
// usage data takes effect next launch).
package com.zalvono.sylibx.gdprhelper.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zalvono.sylibx.gdprhelper.R
import com.zalvono.sylibx.gdprhelper.internal.Util

open class TvNoticeDialogFragment(private val message: (android.content.Context) -> String) : DialogFragment() {
    private var onDismiss: DialogInterface.OnDismissListener? = null

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) { onDismiss = listener }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(message(requireContext())).setPositiveButton(R.string.str_ok, null).create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.onDismiss(dialog)
    }
}

class AnalyticsDisableDialogTVFragment : TvNoticeDialogFragment({ it.getString(R.string.lib_gdpr_disable_effect_next_launch) })

class RequireAcceptPrivacyTVDialogFragment : TvNoticeDialogFragment({ it.getString(R.string.lib_gdpr_must_accept_to_use_app, Util.getAppDisplayName(it)) })
