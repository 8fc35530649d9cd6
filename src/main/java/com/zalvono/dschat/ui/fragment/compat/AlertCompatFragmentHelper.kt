/*
 * Builds a Material alert dialog from a Bundle of arguments and passes custom-view, button, cancel
 * and dismiss events to a callbacks object fetched from a supplier. onAttach must run before
 * onCreateDialog: it stores the supplier and reads the request code that every callback later
 * receives. Each callback getter calls the supplier again and returns null unless the result
 * implements that interface, so events for interfaces the callbacks object does not implement are
 * dropped. Cancel and dismiss reach callbacks only when the host calls onDialogCancel or
 * onDialogDismiss.
 */
package com.zalvono.dschat.ui.fragment.compat

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode

/**
 * Builds the alert dialog of a legacy dialog fragment from its arguments and forwards
 * dialog events to the callbacks supplied for the request code.
 */
class AlertCompatFragmentHelper {

    private val customViewCallback: AlertDialogFragment.CustomViewCallbacks?
        get() {
            val callbacks = callbacksSupplier() ?: return null
            if (callbacks !is AlertDialogFragment.CustomViewCallbacks) return null
            return callbacks
        }

    private val cancelCallback: AlertDialogFragment.CancelCallbacks?
        get() {
            val callbacks = callbacksSupplier() ?: return null
            if (callbacks !is AlertDialogFragment.CancelCallbacks) return null
            return callbacks
        }

    private val dismissCallback: AlertDialogFragment.DismissCallbacks?
        get() {
            val callbacks = callbacksSupplier() ?: return null
            if (callbacks !is AlertDialogFragment.DismissCallbacks) return null
            return callbacks
        }

    internal val clickCallback: AlertDialogFragment.ClickCallbacks?
        get() {
            val callbacks = callbacksSupplier() ?: return null
            if (callbacks !is AlertDialogFragment.ClickCallbacks) return null
            return callbacks
        }

    /**
     * Stays NONE until onAttach reads a non-null code from the arguments.
     */
    private var requestCode: AlertRequestCode = AlertRequestCode.NONE

    /**
     * Until onAttach replaces it, this supplier yields null, so every event is skipped.
     */
    private var callbacksSupplier: () -> AlertDialogFragment.Callbacks? = { null }


    fun onAttach(supplier: () -> AlertDialogFragment.Callbacks?, arguments: Bundle?) {
        callbacksSupplier = supplier

        // With null arguments the previous request code is kept and the callbacks check is
        // skipped.
        if (arguments == null) return

        val requestCode = if (arguments.containsKey("request_code")) {
            BundleCompat.getParcelable(
                arguments,
                "request_code",
                AlertRequestCode::class.java
            )
        } else {
            null
        }

        // A missing or unreadable code keeps the current value; it does not reset it to NONE.
        if (requestCode != null) {
            this.requestCode = requestCode
        }

        // A dialog with a request code other than NONE requires a callbacks object, while NONE
        // allows none. For example, a set code with a supplier that returns null throws here.
        if (this.requestCode != AlertRequestCode.NONE && callbacksSupplier() == null) {
            throw IllegalArgumentException("Request code ${this.requestCode} Must implement ${AlertDialogFragment.TAG}.Callbacks")
        }
    }

    /**
     * Build a [AlertDialog] based on the [arguments].
     */
    fun onCreateDialog(arguments: Bundle?, activity: Activity?): Dialog? {
        // Returns null when either input is missing, so the caller must handle a null dialog.
        if (arguments == null || activity == null) return null

        // The touch-outside flag falls back to is_cancellable, then to true. For example,
        // is_cancellable=false with no touch-outside key gives false.
        val dialog = buildAlertDialog(activity, arguments, requestCode)

        // Build from arguments
        dialog.setCanceledOnTouchOutside(
            arguments.getBoolean(
                "is_canceled_on_touch_outside",
                arguments.getBoolean(
                    "is_cancellable",
                    true
                )
            )
        )

        // We take care of calling callbacks by ourselves
        dialog.setOnCancelListener(null)
        dialog.setOnDismissListener(null)

        return dialog
    }

    /**
     * Build an [AlertDialog] based on the [args].
     */
    private fun buildAlertDialog(activity: Activity, args: Bundle, requestCode: AlertRequestCode): AlertDialog {
        // Bundle.getInt returns 0 when the theme key is absent, and that 0 is passed as the
        // overlay.
        val builder = MaterialAlertDialogBuilder(
            activity,
            args.getInt("theme_overlay_res")
        )
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))

        // set view
        args.getInt("layout_res")
            .takeIf { it != Int.MIN_VALUE }
            ?.let { layoutId ->
                val layoutView: View = View.inflate(activity, layoutId, null)
                // The layout is inflated with no parent before the dialog exists.
                builder.setView(layoutView)

                callbacksSupplier()
                // The callback gets the view before builder.create(), so it can fill the view
                // before the dialog is shown.
                customViewCallback?.onDialogViewCreated(requestCode, layoutView)
            }

        // set button
        args.getString("positive_button_text")
            ?.let {
                // A button is added only when its text key is present. The builder's setter is
                // passed as a function reference.
                setButton(builder::setPositiveButton, it, requestCode, AlertDialogFragment.TYPE_POSITIVE)
            }
        args.getString("negative_button_text")
            ?.let {
                setButton(builder::setNegativeButton, it, requestCode, AlertDialogFragment.TYPE_NEGATIVE)
            }
        args.getString("neutral_button_text")
            ?.let {
                setButton(builder::setNeutralButton, it, requestCode, AlertDialogFragment.TYPE_NEUTRAL)
            }

        return builder.create()
    }

    fun onDialogCancel() {
        cancelCallback?.onDialogCancel(requestCode)
    }

    fun onDialogDismiss() {
        dismissCallback?.onDialogDismiss(requestCode)
    }


    /**
     * Reports the same positive type that the builder's positive button reports.
     */
    fun onPositiveButtonClickedKeepShown() {
        clickCallback?.onDialogButtonClicked(requestCode, AlertDialogFragment.TYPE_POSITIVE)
    }

    private fun setButton(
        setButtonMethod: (text: CharSequence, listener: DialogInterface.OnClickListener) -> AlertDialog.Builder?,
        text: String?,
        requestCode: AlertRequestCode,
        type: Int
    ) {
        if (text == null) return
        // The listener captures requestCode and type but looks up clickCallback at click time, so
        // it uses whatever the supplier returns when the button is pressed.
        setButtonMethod(
            text,
            DialogInterface.OnClickListener { _, _ ->
                clickCallback?.onDialogButtonClicked(requestCode, type)
            }
        )
    }
}
