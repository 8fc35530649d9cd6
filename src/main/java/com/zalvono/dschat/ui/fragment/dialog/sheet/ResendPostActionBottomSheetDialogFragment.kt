/*
 * Shows a bottom sheet of actions for a post that can be resent. It reads a ResendPostAction from
 * its arguments, fills in the title from the post info, and shows the resend, edit and delete
 * buttons according to the permission flags. Each click passes an Action to a Callback and then
 * dismisses the sheet. The argument is only present when the sheet is built through newInstance.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import com.zalvono.dschat.databinding.FragmentResendPostActionBottomSheetBinding
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.state.post.ResendPostInfo
import com.zalvono.dschat.ui.state.post.action.ResendPostAction
import com.zalvono.dschat.ui.state.post.action.ResendPostActionPermission
import kotlin.properties.ReadOnlyProperty

class ResendPostActionBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    private var binding by viewBinding<FragmentResendPostActionBottomSheetBinding>()

    // Prefers a valid parent fragment as callback, otherwise falls back to the hosting context.
    private val _callback: Callback? by ReadOnlyProperty<Fragment, Callback?> { _, _ ->
        parentFragment?.validate() as? Callback ?: context as? Callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentResendPostActionBottomSheetBinding.inflate(inflater, container, false)
        // If the arguments are absent or lack the key, nothing is bound, and the inflated layout
        // is shown unchanged.
        arguments?.let { args ->
            if (args.containsKey(ARG_RESEND_POST_ACTION)) {
                BundleCompat.getParcelable(args, ARG_RESEND_POST_ACTION, ResendPostAction::class.java)
            } else {
                null
            }
        }?.let { action ->
            setTitle(binding, action.info)
            setContentPrimary(binding, action)
        }
        return binding.root
    }

    private fun setTitle(binding: FragmentResendPostActionBottomSheetBinding, info: ResendPostInfo) {
        // A sticker has no text to show, so its title view is hidden rather than left empty.
        when (info) {
            is ResendPostInfo.Text -> binding.title.text = info.spannable
            is ResendPostInfo.Sticker -> binding.title.visibility = View.GONE
        }
    }

    private fun setContentPrimary(
        binding: FragmentResendPostActionBottomSheetBinding,
        action: ResendPostAction,
    ) {
        val permission = action.permission
        // With all three flags false, the divider and every button are hidden and no click
        // listeners are attached.
        if (!isDisplayContentPrimary(permission)) {
            binding.hideContentPrimary()
            return
        }

        // Edit is only built from Text info. For a sticker, the edit button and the divider stay
        // hidden even when isAllowEdit is true.
        when (val info = action.info) {
            is ResendPostInfo.Text -> {
                binding.edit.visibility = if (permission.isAllowEdit) View.VISIBLE else View.GONE
                binding.edit.setOnClickListener {
                    _callback?.actionAndDismiss(Action.Edit(info.channelId, info.postId))
                }
            }

            is ResendPostInfo.Sticker -> {
                binding.dividerTitle.visibility = View.GONE
                binding.edit.visibility = View.GONE
            }
        }

        binding.resend.visibility = if (permission.isAllowResend) View.VISIBLE else View.GONE
        binding.delete.visibility = if (permission.isAllowDelete) View.VISIBLE else View.GONE

        // Listeners are attached even to buttons set to GONE. Those buttons cannot be clicked, so
        // only the permitted actions can fire.
        binding.resend.setOnClickListener { _callback?.actionAndDismiss(Action.Resend(action.info.postId)) }
        binding.delete.setOnClickListener { _callback?.actionAndDismiss(Action.Delete(action.info.postId)) }
    }

    private fun FragmentResendPostActionBottomSheetBinding.hideContentPrimary() {
        dividerTitle.visibility = View.GONE
        resend.visibility = View.GONE
        edit.visibility = View.GONE
        delete.visibility = View.GONE
    }

    private fun isDisplayContentPrimary(permission: ResendPostActionPermission): Boolean {
        return permission.isAllowResend || permission.isAllowEdit || permission.isAllowDelete
    }

    /**
     * The action is reported before the sheet closes. Allowing state loss lets the dismiss go
     * through even after the host has saved its state.
     */
    private fun Callback.actionAndDismiss(action: Action) {
        onResendPostActionBottomSheetAction(action)
        dismissAllowingStateLoss()
    }

    /**
     * Every action carries the post id. Edit also carries the channel id taken from the text info.
     */
    sealed class Action(open val postId: Long) {
        data class Delete(override val postId: Long) : Action(postId)
        data class Edit(val channelId: Int, override val postId: Long) : Action(postId)
        data class Resend(override val postId: Long) : Action(postId)
    }

    interface Callback : LiveCallback {
        fun onResendPostActionBottomSheetAction(action: Action)
    }

    companion object {
        private val TAG = ResendPostActionBottomSheetDialogFragment::class.simpleName ?: ""

        private const val ARG_RESEND_POST_ACTION = "resend_post_action"

        /**
         * The action is stored under the same key that onCreateView reads back.
         */
        @JvmStatic
        fun newInstance(resendPostAction: ResendPostAction): ResendPostActionBottomSheetDialogFragment {
            return ResendPostActionBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_RESEND_POST_ACTION, resendPostAction)
                }
            }
        }
    }
}
