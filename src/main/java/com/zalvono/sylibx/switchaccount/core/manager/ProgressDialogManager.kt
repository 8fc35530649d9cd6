/*
 * Holds two progress dialogs for one activity, both built in the constructor. The first is a
 * cancelable "connecting" dialog. The second is a "processing" dialog for logout that cannot be
 * cancelled. Each dialog has its own show and hide methods. The cancel listener of the connecting
 * dialog is looked up only when a cancel happens, so it can be replaced at any time. release
 * dismisses both dialogs and drops that listener.
 */
package com.zalvono.sylibx.switchaccount.core.manager

import android.app.Activity
import android.content.DialogInterface
import com.zalvono.sylibx.switchaccount.core.R
import com.zalvono.sylibx.switchaccount.core.ui.widget.CustomProgressDialog

class ProgressDialogManager(val activity: Activity) {
    /**
     * Both lateinit fields are assigned in init, before any other method can be called.
     */
    private lateinit var mProgressDialog: CustomProgressDialog
    private lateinit var mLogoutProgressDialog: CustomProgressDialog
    /**
     * Nullable; while null, cancelling the connecting dialog only dismisses it.
     */
    private var mDialogCancelListener: DialogInterface.OnCancelListener? = null

    init {
        initProgressDialog(activity)
        initLogoutProgressDialog(activity)
    }

    fun showProgressDialog() {
        mProgressDialog.show()
    }

    fun hideProgressDialog() {
        mProgressDialog.dismiss()
    }

    fun showLogoutProgressDialog() {
        mLogoutProgressDialog.show()
    }

    fun hideLogoutProgressDialog() {
        mLogoutProgressDialog.dismiss()
    }

    /**
     * Only the listener is cleared; both dialogs still exist and could be shown again.
     */
    fun release() {
        mProgressDialog.dismiss()
        mLogoutProgressDialog.dismiss()
        mDialogCancelListener = null
    }

    fun setProgressDialogCancelListener(listener: DialogInterface.OnCancelListener?) {
        mDialogCancelListener = listener
    }

    private fun initProgressDialog(activity: Activity) {
        mProgressDialog = CustomProgressDialog(activity)
        // The back key can cancel this dialog, but touching outside it cannot.
        mProgressDialog.setCancelable(true)
        mProgressDialog.setCanceledOnTouchOutside(false)
        mProgressDialog.setIndeterminate(true)
        mProgressDialog.setMessage(R.string.connecting)
        // The wrapper is installed once and reads the field on each cancel, so later calls to
        // setProgressDialogCancelListener take effect without reinstalling it.
        mProgressDialog.setOnCancelListener { dialog ->
            if (null != mDialogCancelListener) {
                mDialogCancelListener!!.onCancel(dialog)
            }
        }
    }

    private fun initLogoutProgressDialog(activity: Activity) {
        mLogoutProgressDialog = CustomProgressDialog(activity)
        // Neither the back key nor an outside touch closes this dialog. Only
        // hideLogoutProgressDialog or release does.
        mLogoutProgressDialog.setCancelable(false)
        mLogoutProgressDialog.setCanceledOnTouchOutside(false)
        mLogoutProgressDialog.setIndeterminate(true)
        mLogoutProgressDialog.setMessage(R.string.processing)
    }

    fun getCustomProgressDialogManager(): CustomProgressDialog {
        return mProgressDialog
    }

    fun getLogoutCustomProgressDialogManager(): CustomProgressDialog {
        return mLogoutProgressDialog
    }
}
