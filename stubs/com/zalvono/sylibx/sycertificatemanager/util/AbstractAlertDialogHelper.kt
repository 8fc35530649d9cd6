// Stand-in for the maker's certificate library: the alert-dialog helper contract (a builder of
// dialog-fragment arguments and the callbacks a dialog reports to).
package com.zalvono.sylibx.sycertificatemanager.util

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager

interface AbstractAlertDialogHelper {
    interface Callbacks
    interface ClickCallbacks : Callbacks { fun onDialogButtonClicked(requestCode: Int, which: Int) }
    interface DismissCallbacks : Callbacks { fun onDialogDismiss(requestCode: Int) }
    interface CancelCallbacks : Callbacks { fun onDialogCanceled(requestCode: Int) }

    interface IAlertFragment {
        fun setFragmentManager(fm: FragmentManager)
        fun show()
    }

    abstract class AbstractBuilder(protected val context: Context, requestCode: Int) {
        protected val argsBundle = Bundle().apply { putInt("ARG_REQUEST_CODE", requestCode) }
        protected var mSupportFragmentManager: FragmentManager? = null
        protected var mCallbacks: Callbacks? = null

        fun setTitle(title: String?) = apply { argsBundle.putString("ARG_TITLE", title) }
        fun setMessage(message: CharSequence?) = apply { argsBundle.putCharSequence("ARG_MESSAGE", message) }
        fun setCancelable(cancelable: Boolean) = apply { argsBundle.putBoolean("ARG_IS_CANCELLABLE", cancelable) }
        fun setPositiveButton(text: String?) = apply { argsBundle.putString("ARG_POSITIVE_BUTTON_TEXT", text) }
        fun setNegativeButton(text: String?) = apply { argsBundle.putString("ARG_NEGATIVE_BUTTON_TEXT", text) }
        fun setNeutralButton(text: String?) = apply { argsBundle.putString("ARG_NEUTRAL_BUTTON_TEXT", text) }
        fun setFragmentManager(fm: FragmentManager) = apply { mSupportFragmentManager = fm }
        fun setCallbacks(callbacks: Callbacks?) = apply { mCallbacks = callbacks }

        abstract fun build(): IAlertFragment
    }
}

// The helper's callbacks by their short names, as its implementations in this package use them.
typealias Callbacks = AbstractAlertDialogHelper.Callbacks
typealias ClickCallbacks = AbstractAlertDialogHelper.ClickCallbacks
typealias DismissCallbacks = AbstractAlertDialogHelper.DismissCallbacks
typealias CancelCallbacks = AbstractAlertDialogHelper.CancelCallbacks
