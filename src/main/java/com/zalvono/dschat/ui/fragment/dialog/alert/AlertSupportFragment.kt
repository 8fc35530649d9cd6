/*
 * Hosts an alert dialog whose building and event reporting are delegated to
 * AlertCompatFragmentHelper. The helper receives the arguments on attach and when the dialog is
 * created. Cancel and dismiss events are passed to it after the base handling. Two boolean
 * arguments control the dialog: "is_cancellable" (default true) and "keep_shown_on_positive_click"
 * (default false).
 */
package com.zalvono.dschat.ui.fragment.dialog.alert

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.compat.AlertCompatFragmentHelper
import com.zalvono.dschat.util.alert.AlertDialogFragment

class AlertSupportFragment : BaseDialogFragment() {

    companion object {
        val TAG = AlertSupportFragment::class.simpleName ?: ""
    }

    /**
     * A missing key yields the default value, and only a missing arguments bundle throws.
     */
    private val _isCancellable by unsafeLazy { arguments?.getBoolean("is_cancellable", true) ?: throw IllegalArgumentException(Unit.toString()) }
    private val _keepShownOnPositiveClick by unsafeLazy { arguments?.getBoolean("keep_shown_on_positive_click", false) ?: throw IllegalArgumentException(Unit.toString()) }

    private val _helper = AlertCompatFragmentHelper()

    // Resolves the callback from the parent fragment first, then from the hosting context.
    private val _callback: AlertDialogFragment.Callbacks?
        get() = parentFragment?.validate() as? AlertDialogFragment.Callbacks ?: context as? AlertDialogFragment.Callbacks

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A lambda is passed instead of a value, so the callback is resolved again through the
        // parent fragment or context each time the helper invokes it.
        _helper.onAttach({ _callback }, arguments)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return _helper.onCreateDialog(arguments, activity).let { dialog ->
            when {
                // If the helper builds nothing, the base class's plain dialog is used instead.
                dialog == null -> super.onCreateDialog(savedInstanceState)
                // Capture the positive button click to override the behavior of closing dialog.
                _keepShownOnPositiveClick && dialog is AlertDialog -> {
                    dialog.apply {
                        // The buttons only exist once the dialog is shown, so the positive
                        // listener is installed here. Replacing it removes AlertDialog's automatic
                        // dismiss, and the helper handles the click instead.
                        setOnShowListener {
                            getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener {
                                _helper.onPositiveButtonClickedKeepShown()
                            }
                        }
                    }
                }
                else -> dialog
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = _isCancellable
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        _helper.onDialogCancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        _helper.onDialogDismiss()
    }
}
