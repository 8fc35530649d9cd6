/*
 * Turns a web API login error into one of two OTP prompts on the given activity. The error code
 * selects either a plain alert with a help link or an OtpInputDialogFragment registered under TAG.
 * Codes that match none of the checks show nothing.
 */
package com.zalvono.sylibx.login.ui.util

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

import com.zalvono.sylibx.login.ui.OtpInputDialogFragment
import com.zalvono.sylibx.login.ui.R
import com.zalvono.sylibx.webapi.throwable.WebApiException

object OtpUtil {
    // Knowledge base article on 2-factor authentication
    private const val URL_KB_2FA = "https://kb.docs.example/DSM/help/DSM/SecureSignIn/2factor_authentication"

    fun handleOtpError(activity: FragmentActivity, webApiException: WebApiException, isSupportTrustDevice: Boolean) {
        // Showing a dialog on a finishing or destroyed activity would fail, so the method returns
        // early.
        if (activity.isFinishing || activity.isDestroyed) return

        // The tag check only covers the input dialog fragment, because the alert branch registers
        // no tag.
        if (activity.supportFragmentManager.findFragmentByTag(TAG) != null) return

        val errorCode = webApiException.webApiErrorCode
        when {
            isOtpEnforced0(errorCode) -> {
                val message = SpannableStringBuilder(activity.getString(R.string.error_otp_setup_required))
                val learnMore = "\n${activity.getString(R.string.str_learn_more)}"
                // The span runs from 0 to learnMore.length, including the leading newline, so the
                // whole appended line is the link.
                message.append(SpannableString(learnMore).apply { setSpan(URLSpan(URL_KB_2FA), 0, learnMore.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) })
                // movementMethod is set after show() because the message TextView can only be
                // found once the dialog is shown. Without LinkMovementMethod the URLSpan would not
                // respond to taps.
                AlertDialog.Builder(activity)
                        .setTitle(R.string.error_login_failed)
                        .setMessage(message)
                        .setPositiveButton(R.string.str_ok) { _, _ -> }
                        .show()
                        .findViewById<TextView>(android.R.id.message)
                        ?.movementMethod = LinkMovementMethod.getInstance()
            }
            // Both codes open the same input dialog. Only the message differs, and it is picked by
            // checking isOtpRequired again.
            isOtpRequired(errorCode) || isOtpInvalid(errorCode) -> {
                OtpInputDialogFragment.newInstance(
                        if (isOtpRequired(errorCode)) R.string.error__login__otp_required else R.string.error__login__otp_incorrect,
                        isSupportTrustDevice
                ).show(activity.supportFragmentManager, TAG)
            }
        }
    }

    private const val TAG = "otp_util"
}
