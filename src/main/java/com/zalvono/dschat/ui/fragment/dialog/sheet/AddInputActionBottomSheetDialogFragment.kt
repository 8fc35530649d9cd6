/*
 * Shows a bottom sheet of "add to input" actions whose visibility depends on the permissions of an
 * AddInputAction, and reports the tapped action to a callback before closing. newInstance stores
 * the AddInputAction in the fragment arguments, and onCreateView reads it back to configure two
 * view groups. The primary group holds media, photo, video, file and scan; the secondary group
 * holds vote and schedule. Each click records a user click through UdcHelper, except upload media,
 * and then goes through actionAndDismiss. The callback is looked up again on every click by
 * LiveCallbackDelegate.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.BundleCompat
import com.zalvono.dschat.databinding.FragmentInputActionBottomSheetBinding
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.state.channel.action.AddInputAction
import com.zalvono.dschat.ui.state.channel.action.AddInputActionPermission
import com.zalvono.dschat.util.ParcelableSpannable
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.udc.UdcValue

class AddInputActionBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    /**
     * Resolved through the delegate on every read, so it follows the current parent or context;
     * when neither implements Callback it is null and a click only dismisses the sheet.
     */
    private val _callback by LiveCallbackDelegate(this)

    private var _binding by viewBinding<FragmentInputActionBottomSheetBinding>()

    /**
     * Used only to hide the whole primary group at once.
     */
    private val FragmentInputActionBottomSheetBinding.contentPrimaryList: List<TextView>
        get() = listOf(
            uploadMedia,
            takePhoto,
            recordVideo,
            uploadFile,
            scanDocument
        )

    private val FragmentInputActionBottomSheetBinding.contentSecondaryList: List<TextView>
        get() = listOf(
            createVote,
            scheduleMessage
        )

    /**
     * True when at least one of the five primary flags is set; for example, with only
     * isAllowScanDocument true the primary group is shown.
     */
    private fun isDisplayContentPrimary(permission: AddInputActionPermission): Boolean {
        return permission.run {
            isAllowUploadMedia
                    || isAllowTakePhoto
                    || isAllowRecordVideo
                    || isAllowUploadFile
                    || isAllowScanDocument
        }
    }

    private fun isDisplayContentSecondary(permission: AddInputActionPermission): Boolean {
        return permission.run {
            isAllowCreateVote
                    || isAllowScheduleMessage
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentInputActionBottomSheetBinding.inflate(inflater, container, false).apply {
            val bundle = arguments
            if (bundle != null) {
                val action = if (bundle.containsKey(ARG_ADD_ACTION)) {
                    BundleCompat.getParcelable(bundle, ARG_ADD_ACTION, AddInputAction::class.java)
                } else {
                    null
                }

                // With no arguments or no parcelled action, no listeners are attached and nothing
                // is hidden.
                if (action != null) {
                    setContentPrimary(action)
                    setContentSecondary(action)
                }
            }
        }
        _binding = binding
        return _binding.root
    }

    private fun FragmentInputActionBottomSheetBinding.setContentPrimary(action: AddInputAction) {
        // The primary group is all-or-nothing: if any primary flag is set, all five views keep the
        // visibility they were inflated with, and all five get listeners.
        if (!isDisplayContentPrimary(action.permission)) {
            hideContentPrimary()
            return
        }

        // Upload media is the only action here that records no user click.
        uploadMedia.setOnClickListener {
            actionAndDismiss(Action.UploadMedia)
        }
        takePhoto.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.InputAddTakePhoto)
            actionAndDismiss(Action.TakePhoto)
        }
        recordVideo.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.InputAddRecordVideo)
            actionAndDismiss(Action.RecordVideo)
        }
        uploadFile.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.InputAddUploadFile)
            actionAndDismiss(Action.UploadFile)
        }
        scanDocument.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.InputAddScanDocument)
            actionAndDismiss(Action.ScanDocument)
        }
    }

    private fun FragmentInputActionBottomSheetBinding.hideContentPrimary() {
        for (view in contentPrimaryList) {
            view.visibility = View.GONE
        }
        // The divider is hidden together with the primary group.
        dividerScanDocument.visibility = View.GONE
    }

    private fun FragmentInputActionBottomSheetBinding.setContentSecondary(action: AddInputAction) {
        if (!isDisplayContentSecondary(action.permission)) {
            hideContentSecondary()
            return
        }

        scheduleMessage.setOnClickListener {
            // When the action has no spannable message, the click does nothing: no callback is
            // made and the sheet stays open.
            val message = action.spannableMessage ?: return@setOnClickListener
            UdcHelper.recordUserClick(UdcValue.UserClick.InputAddScheduleMessage)
            actionAndDismiss(Action.ScheduleMessage(message))
        }
        createVote.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.InputAddCreatePoll)
            actionAndDismiss(Action.CreateVote)
        }

        // Unlike the primary group, each secondary view follows its own flag; for example, with
        // vote allowed and schedule not, only createVote is visible.
        scheduleMessage.visibility = if (action.permission.isAllowScheduleMessage) {
            View.VISIBLE
        } else {
            View.GONE
        }
        createVote.visibility = if (action.permission.isAllowCreateVote) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun FragmentInputActionBottomSheetBinding.hideContentSecondary() {
        // The same divider is also hidden here, so it is gone whenever either group is hidden.
        dividerScanDocument.visibility = View.GONE
        for (view in contentSecondaryList) {
            view.visibility = View.GONE
        }
    }

    /**
     * The callback runs before dismissal, so it receives the action while the sheet is still
     * attached; dismissAllowingStateLoss lets the dismissal go ahead even after state has been
     * saved.
     */
    private fun actionAndDismiss(action: Action) {
        _callback?.onAddInputBottomSheetAction(action)
        dismissAllowingStateLoss()
    }

    interface Callback : LiveCallback {
        fun onAddInputBottomSheetAction(action: Action)
    }

    sealed interface Action {
        data object UploadMedia : Action
        data object TakePhoto : Action
        data object RecordVideo : Action
        data object UploadFile : Action
        data object ScanDocument : Action
        /**
         * This is the only variant that carries data, which is the message taken from the
         * AddInputAction.
         */
        data class ScheduleMessage(val spannableMessage: ParcelableSpannable) : Action
        data object CreateVote : Action
    }

    companion object {
        private val TAG = AddInputActionBottomSheetDialogFragment::class.simpleName.orEmpty()

        private const val ARG_ADD_ACTION = "add_action"

        /**
         * The action goes into the arguments bundle rather than a field, so onCreateView can read
         * it again after the fragment is recreated.
         */
        fun newInstance(action: AddInputAction): AddInputActionBottomSheetDialogFragment {
            return AddInputActionBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ADD_ACTION, action)
                }
            }
        }
    }
}
