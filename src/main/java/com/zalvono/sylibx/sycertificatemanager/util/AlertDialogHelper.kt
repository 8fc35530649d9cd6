/*
 * Shows an alert dialog inside a DialogFragment whose title, message, buttons and cancellability
 * come from an arguments Bundle. Builder.build puts that Bundle, a FragmentManager and the
 * callbacks into an AlertFragment, and show() must come after build because it needs that
 * FragmentManager. When the fragment creates its dialog, it first asks a DialogProvider for a
 * dialog under the request code. The provider is the parent fragment, or else the host, and the
 * dialog is built from the Bundle only when none is given. Button clicks, dismissal and
 * cancellation go back, tagged with the request code, through whichever callback interfaces the
 * callbacks object implements.
 */
package com.zalvono.sylibx.sycertificatemanager.util

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

object AlertDialogHelper : AbstractAlertDialogHelper {

    /**
     * Each button is added only when its text key is present, and its click reports the request
     * code with 0 for positive, 1 for negative and 2 for neutral, but only if callbacks is a
     * ClickCallbacks.
     */
    private fun buildAlertDialog(context: Context, args: Bundle, requestCode: Int, callbacks: Callbacks?): AlertDialog {
        val builder = AlertDialog.Builder(context).also {
            it.setTitle(args.getString("ARG_TITLE"))
            it.setMessage(args.getCharSequence("ARG_MESSAGE"))
            it.setCancelable(args.getBoolean("ARG_IS_CANCELLABLE", true))
            if (args.getString("ARG_POSITIVE_BUTTON_TEXT") != null) {
                it.setPositiveButton(args.getString("ARG_POSITIVE_BUTTON_TEXT")) { _: DialogInterface, _: Int ->
                    (callbacks as? ClickCallbacks)?.onDialogButtonClicked(requestCode, 0)
                }
            }
            if (args.getString("ARG_NEGATIVE_BUTTON_TEXT") != null) {
                it.setNegativeButton(args.getString("ARG_NEGATIVE_BUTTON_TEXT")) { _: DialogInterface, _: Int ->
                    (callbacks as? ClickCallbacks)?.onDialogButtonClicked(requestCode, 1)
                }
            }
            if (args.getString("ARG_NEUTRAL_BUTTON_TEXT") != null) {
                it.setNeutralButton(args.getString("ARG_NEUTRAL_BUTTON_TEXT")) { _: DialogInterface, _: Int ->
                    (callbacks as? ClickCallbacks)?.onDialogButtonClicked(requestCode, 2)
                }
            }
        }
        return builder.create()
    }

    class Builder(context: Context, requestCode: Int = -1) : AbstractAlertDialogHelper.AbstractBuilder(context, requestCode) {
        override fun build(): AbstractAlertDialogHelper.IAlertFragment {
            // Building without a FragmentManager throws here rather than failing later in show().
            val supportFragmentManager = mSupportFragmentManager ?: throw RuntimeException("need to set FragmentManager before build")

            val fragment = AlertFragment().also {
                it.arguments = argsBundle
                it.setFragmentManager(supportFragmentManager)
                it.setCallbacks(mCallbacks)
            }
            return fragment
        }
    }

    class AlertFragment : DialogFragment(), AbstractAlertDialogHelper.IAlertFragment {

        private var mDialog: AlertDialog? = null
        private var mProvider: DialogProvider? = null
        private var mRequestCode = -1
        private var mCallbacks: Callbacks? = null
        private var mFragmentManager: FragmentManager? = null

        override fun onAttach(context: Context) {
            super.onAttach(context)
            mDialog = null
            mProvider = null
            val parentFragment = parentFragment
            // The parent fragment takes priority over the host as DialogProvider; if neither
            // implements it, the dialog comes from the arguments.
            if (parentFragment is DialogProvider) {
                mProvider = parentFragment
            } else if (context is DialogProvider) {
                mProvider = context
            }
            // The fragment is kept across configuration changes, which onDestroyView relies on to
            // keep the dialog open.
            retainInstance = true
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = arguments!!
            // Dropping mCallbacks here also stops onDismiss and onCancel from reporting, since
            // both read it.
            mRequestCode = args.getInt("ARG_REQUEST_CODE", -1)
            if (mRequestCode == -1) {
                // no requestCode was set, do not send result
                mCallbacks = null
            }
            // When the provider yields no dialog, one is built from the Bundle with the callbacks
            // held at this point.
            if (mProvider != null) {
                mDialog = mProvider!!.getDialog(mRequestCode)
            }
            if (mDialog == null) {
                mDialog = buildAlertDialog(requireActivity(), args, mRequestCode, mCallbacks)
            }
            // A non-cancellable dialog also ignores touches outside it, and the fragment flag
            // below reads the same argument, so the back key cannot cancel it either.
            if (args.getBoolean("ARG_IS_CANCELLABLE", true) == false) {
                mDialog?.setCanceledOnTouchOutside(false)
            }
            isCancelable = args.getBoolean("ARG_IS_CANCELLABLE", true)
            // Listeners already on the dialog, for example one set by a provider, are removed
            // before the dialog is handed to DialogFragment.
            mDialog?.setOnCancelListener(null)
            mDialog?.setOnDismissListener(null)
            return mDialog!!
        }

        override fun onStart() {
            super.onStart()
            // Returns without change when there is no dialog or it has no standard message view,
            // as can happen with a provider dialog.
            val textView = mDialog?.findViewById<TextView>(android.R.id.message) ?: return
            textView.movementMethod = LinkMovementMethod.getInstance() // to enable clickable url;
        }

        override fun onDestroyView() {
            // keep a retained dialog from being dismissed when the view is destroyed
            val dialog = dialog
            if (dialog != null && retainInstance) {
                dialog.setDismissMessage(null)
            }
            super.onDestroyView()
        }

        /**
         * Dismiss and cancel reach the callbacks only if they implement DismissCallbacks or
         * CancelCallbacks, and they carry the request code read in onCreateDialog.
         */
        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            (mCallbacks as? DismissCallbacks)?.onDialogDismiss(mRequestCode)
        }

        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            (mCallbacks as? CancelCallbacks)?.onDialogCanceled(mRequestCode)
        }

        override fun setFragmentManager(fm: FragmentManager) {
            mFragmentManager = fm
        }

        fun setCallbacks(callbacks: Callbacks?) {
            mCallbacks = callbacks
        }

        override fun show() {
            // Throws when build() set no FragmentManager; an IllegalStateException from showing,
            // such as after the host saved its state, is only logged and nothing is shown.
            val fragmentManager = mFragmentManager ?: throw RuntimeException("FragmentManager is not set yet")
            try {
                show(fragmentManager, "AlertFragment")
            } catch (e: IllegalStateException) {
                Log.e(TAG, "show AlertSupportFragment fail")
            }
        }

        companion object {
            private const val TAG = "AlertFragment"
        }
    }
}
