// Stand-in for the maker's login UI library: asks for the one-time password (and whether to trust
// this device) and hands it to the activity (OtpDialogCallBack).
package com.zalvono.sylibx.login.ui

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class OtpInputDialogFragment : DialogFragment() {

    interface OtpDialogCallBack {
        fun onOtpTextInput(input: String, isTrust: Boolean)
        fun onOtpCancel()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        val code = EditText(ctx).apply { inputType = InputType.TYPE_CLASS_NUMBER; id = R.id.sylibx_otp_code }
        val trust = CheckBox(ctx).apply { setText(R.string.sylibx_otp_trust_device) }
        trust.visibility = if (requireArguments().getBoolean(ARG_TRUST)) CheckBox.VISIBLE else CheckBox.GONE
        val content = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            val pad = (20 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad / 2, pad, 0)
            addView(code); addView(trust)
        }
        isCancelable = false
        return AlertDialog.Builder(ctx)
            .setMessage(requireArguments().getInt(ARG_MESSAGE))
            .setView(content)
            .setPositiveButton(R.string.str_ok) { _, _ -> callBack()?.onOtpTextInput(code.text.toString().trim(), trust.isChecked) }
            .setNegativeButton(R.string.str_cancel) { _, _ -> callBack()?.onOtpCancel() }
            .create()
    }

    private fun callBack() = activity as? OtpDialogCallBack

    companion object {
        private const val ARG_MESSAGE = "message"
        private const val ARG_TRUST = "support_trust_device"

        fun newInstance(@StringRes message: Int, isSupportTrustDevice: Boolean) = OtpInputDialogFragment().apply {
            arguments = Bundle().apply { putInt(ARG_MESSAGE, message); putBoolean(ARG_TRUST, isSupportTrustDevice) }
        }
    }
}
