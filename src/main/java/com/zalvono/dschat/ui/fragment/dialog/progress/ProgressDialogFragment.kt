/*
 * Shows a title-less progress dialog whose request id and cancelable flag travel in its arguments
 * Bundle, so they are restored when the fragment is recreated. A back press does not dismiss the
 * dialog here. When the dialog is cancelable, it forwards the request id to the registered
 * Callback, which decides what to do. ProgressDialogHelper finds the dialog by TAG and times its
 * dismissal against PROGRESS_MIN_DURATION.
 */
package com.zalvono.dschat.ui.fragment.dialog.progress

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.FragmentProgressBinding
import com.zalvono.dschat.ext.getBooleanOrNull
import com.zalvono.dschat.ext.getIntOrNull
import com.zalvono.dschat.ext.liveCallback
import com.zalvono.dschat.ext.putNotNullBoolean
import com.zalvono.dschat.ext.putNotNullInt
import com.zalvono.dschat.ext.registerOnBackPressedDispatcher
import com.zalvono.dschat.ext.tryCheckAndShow
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ui.activity.impl.IDialogPlugin
import com.zalvono.dschat.ui.callback.LiveCallback
import kotlin.time.Duration.Companion.milliseconds

class ProgressDialogFragment : DialogFragment(), IDialogPlugin {
    companion object {
        private const val ARG_REQUEST_ID = "request_id"
        private const val ARG_IS_CANCELABLE = "is_cancelable"
        /**
         * Falls back to an empty string if the class has no simple name, and is used as the
         * fragment tag for both showing and lookup.
         */
        val TAG: String = ProgressDialogFragment::class.simpleName ?: ""
        val PROGRESS_MIN_DURATION = 500.milliseconds

        fun newInstance(requestId: Int?, isCancelable: Boolean = true) = ProgressDialogFragment().apply {
            arguments = Bundle().apply {
                putNotNullInt(ARG_REQUEST_ID, requestId)
                putNotNullBoolean(ARG_IS_CANCELABLE, isCancelable)
            }
        }
    }

    private val _callback by liveCallback<Callback>()
    private val _requestId by unsafeLazy { arguments?.getIntOrNull(ARG_REQUEST_ID) }
    /**
     * Throws if the arguments lack the flag; newInstance always passes a non-null value for it.
     */
    private val _isCancelable: Boolean by unsafeLazy { arguments?.getBooleanOrNull(ARG_IS_CANCELABLE) ?: throw IllegalArgumentException(Unit.toString()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_App_Dialog_Progress)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentProgressBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the live isCancelable when the back press happens, so a later change made by the
        // helper takes effect.
        registerOnBackPressedDispatcher {
            if (isCancelable) {
                _callback?.onProgressCancelRequest(_requestId)
            }
        }
        // Copies the argument onto DialogFragment.isCancelable; touching outside the dialog is
        // disabled separately below.
        isCancelable = _isCancelable
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun tryShow(activity: Activity, fragmentManager: FragmentManager) {
        tryCheckAndShow(activity, fragmentManager, TAG)
    }

    interface Callback : LiveCallback {
        fun onProgressCancelRequest(requestId: Int?)
    }
}
