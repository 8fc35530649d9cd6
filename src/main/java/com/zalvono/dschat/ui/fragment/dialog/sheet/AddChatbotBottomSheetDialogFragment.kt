/*
 * Shows a bottom sheet with a chatbot's avatar, name, creator and description, plus one action
 * button. newInstance packs an AddChatbotInfo parcelable and a description string into the
 * arguments, and onCreateView unpacks them and fills each view. Clicking the button sends an Enter
 * or Join action, chosen by the info's subtype, to a callback found on the parent fragment or the
 * host context, then closes the sheet. setAvatar reads the injected _userEntry, so injection has
 * to happen before the view is created.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.databinding.FragmentAddChatbotBottomSheetBinding
import com.zalvono.dschat.ext.setChatbotAvatar
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.state.conversation.AddChatbotInfo
import javax.inject.Inject
import kotlin.properties.ReadOnlyProperty

class AddChatbotBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView. The set* helpers receive it as a parameter rather than reading the
     * field.
     */
    private var _binding: FragmentAddChatbotBottomSheetBinding by viewBinding()

    @Inject
    lateinit var _userEntry: UserEntry

    // Looks the callback up on the parent fragment first, then on the host context.
    private val _callback: Callback? by ReadOnlyProperty<Fragment, Callback?> { _, _ ->
        parentFragment?.validate() as? Callback ?: context as? Callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAddChatbotBottomSheetBinding.inflate(inflater, container, false)

        arguments?.let { args ->
            val addChatbotInfo: AddChatbotInfo = (if (args.containsKey(ARG_ADD_CHATBOT_INFO)) {
                BundleCompat.getParcelable(args, ARG_ADD_CHATBOT_INFO, AddChatbotInfo::class.java)
            } else {
                null
            }) ?: return@let

            setAvatar(_binding, addChatbotInfo)
            setName(_binding, addChatbotInfo.name)
            setCreatedBy(_binding, addChatbotInfo.creatorName)
            // A missing description becomes an empty string, which setDescription turns into a
            // hidden view.
            setDescription(_binding, args.getString(ARG_DESCRIPTION) ?: "")
            setActionButton(_binding, addChatbotInfo)
        }

        return _binding.root
    }

    /**
     * Enter carries the channelId from Subscribed info, while Join carries the chatbotId from
     * NotSubscribe info.
     */
    sealed class Action {
        data class Enter(val channelId: Int) : Action()
        data class Join(val chatbotId: Int) : Action()
    }

    interface Callback : LiveCallback {
        fun onAddChatBottomSheetAction(action: Action)
    }

    private fun setAvatar(binding: FragmentAddChatbotBottomSheetBinding, info: AddChatbotInfo) {
        // A version of 0 or below falls back to the default avatar. For example, version 3 builds
        // a UserAvatar from chatbotId, 3, "S" and the user entry.
        if (info.avatarVersion > 0) {
            val userAvatarData = AvatarLoader.Model.UserAvatar(
                        info.chatbotId,
                        info.avatarVersion,
                        "S",
                        _userEntry
                    )

            binding.layoutAvatar.setChatbotAvatar(userAvatarData, this)
        } else {
            binding.layoutAvatar.setChatbotAvatar()
        }
    }

    private fun setName(binding: FragmentAddChatbotBottomSheetBinding, name: String) {
        binding.name.text = name
    }

    private fun setCreatedBy(binding: FragmentAddChatbotBottomSheetBinding, username: String) {
        // Fills the created_by string resource with the creator name as its format argument.
        binding.createdBy.text = getString(R.string.created_by, username)
    }

    private fun setDescription(binding: FragmentAddChatbotBottomSheetBinding, description: String) {
        if (description.isEmpty()) {
            binding.description.visibility = View.GONE
        } else {
            binding.description.text = description
        }
    }

    private fun setActionButton(binding: FragmentAddChatbotBottomSheetBinding, info: AddChatbotInfo) {
        // Only Subscribed gets the enter label; every other subtype shows the add label.
        binding.actionBtn.text = if (info is AddChatbotInfo.Subscribed) {
            getString(R.string.enter)
        } else {
            getString(R.string.str_add)
        }
            binding.actionBtn.setOnClickListener {
                when (info) {
                    is AddChatbotInfo.Subscribed -> {
                        // If no callback is found, the click only dismisses the sheet.
                        _callback?.onAddChatBottomSheetAction(Action.Enter(info.channelId))
                    }
                    is AddChatbotInfo.NotSubscribe -> {
                        _callback?.onAddChatBottomSheetAction(Action.Join(info.chatbotId))
                    }
                }
                // Dismisses even when the host's state is already saved, so a late click does not
                // throw.
                dismissAllowingStateLoss()
            }
    }

    companion object {
        private val TAG = AddChatbotBottomSheetDialogFragment::class.simpleName
        private const val ARG_ADD_CHATBOT_INFO = "add_chatbot_info"
        private const val ARG_DESCRIPTION = "creator_description"

        /**
         * Passing an empty description hides the description view in the sheet.
         */
        fun newInstance(addChatbotInfo: AddChatbotInfo, description: String ): AddChatbotBottomSheetDialogFragment {
            val fragment = AddChatbotBottomSheetDialogFragment()
            val args = Bundle().apply {
                putParcelable(ARG_ADD_CHATBOT_INFO, addChatbotInfo)
                putString(ARG_DESCRIPTION, description)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
