/*
 * Validates a passcode and its confirmation in a dialog fragment, setting field errors and
 * toggling the dialog's positive button. It also hides composer buttons when the host is a
 * BubbleActivity.
 */
package com.zalvono.dschat.util

import android.app.Activity
import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.zalvono.dschat.R
import com.zalvono.dschat.ui.activity.BubbleActivity
import kotlin.jvm.JvmStatic

/**
 * Handle TextInput, TextInputLayout, etc.
 */
object TextInputUtil {
    private const val PASSCODE_MIN_LENGTH = 8

    /**
     * Check user input for password
     */
    @JvmStatic
    fun checkInput(
        passcodeInputLayout: TextInputLayout,
        confirmInputLayout: TextInputLayout,
        passcodeText: EditText,
        confirmText: EditText,
        dialogFragment: DialogFragment
    ) {
        val passcode: Editable = passcodeText.text
        val checkPassword: Editable = confirmText.text

        val passcodeLength = passcode.length
        // An empty passcode shows no error, but lengths 1 to 7 do: "abc" gets the error, while an
        // eight-character passcode clears it.
        if (passcodeLength in 1 until PASSCODE_MIN_LENGTH) {
            passcodeInputLayout.error = dialogFragment.getString(
                R.string.error_min_input_length_required,
                PASSCODE_MIN_LENGTH.toString()
            )
        } else {
            passcodeInputLayout.error = null
        }

        // The mismatch error waits until something is typed in the confirmation field.
        if (checkPassword.isNotEmpty() && !TextUtils.equals(passcode, checkPassword)) {
            confirmInputLayout.error = dialogFragment.getString(R.string.error_password_confirm_unequal)
        } else {
            confirmInputLayout.error = null
        }

        val alertDialog = dialogFragment.dialog as AlertDialog?
        alertDialog?.run {
            // Both rules must hold together: an eight-character passcode with an empty
            // confirmation shows no errors yet keeps the button disabled, since the texts differ.
            // With no dialog, only the errors are updated.
            getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = !(passcode.length < PASSCODE_MIN_LENGTH
                    || !TextUtils.equals(passcode, checkPassword))
        }
    }

    /**
     * camera\record\schedule\vote
     */
    @JvmStatic
    fun hideInputSectionItemsInBubbleActivity(
        activity: Activity,
        cameraView: ImageView,
        recordView: ImageView,
        voteView: ImageView,
        scheduleSendView: ImageView
    ) {
        // Outside BubbleActivity the four views are left as they are, not made visible.
        if (activity is BubbleActivity) {
            cameraView.visibility = View.GONE
            recordView.visibility = View.GONE
            voteView.visibility = View.GONE
            scheduleSendView.visibility = View.GONE
        }
    }


}
