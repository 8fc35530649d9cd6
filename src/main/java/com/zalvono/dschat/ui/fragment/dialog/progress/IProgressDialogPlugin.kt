/*
 * Contract for showing a request-tagged progress dialog and dismissing it before a follow-up
 * action.
 */
package com.zalvono.dschat.ui.fragment.dialog.progress

interface IProgressDialogPlugin {
    fun showProgressDialog(requestId: Int?, isCancelable: Boolean = true)

    fun dismissProgressDialog(isCancelable: Boolean = false, nextAction: () -> Unit = {})
}
