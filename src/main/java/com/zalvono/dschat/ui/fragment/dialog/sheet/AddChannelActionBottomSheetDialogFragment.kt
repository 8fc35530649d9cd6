/*
 * Shows a bottom sheet describing one channel and passes the user's enter-or-join choice to
 * whichever parent fragment or host context implements Callback. newInstance packs every value
 * into the arguments bundle. onCreateView inflates the binding, reads the channel info and
 * visibility type, and fills the views only when both are present. The member count, group count
 * and creation time are read lazily from the same bundle the first time setMemberCreated needs
 * them. A click on the action button sends an EnterOrJoin action and then dismisses the sheet.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.FragmentAddChannelActionBottomSheetBinding
import com.zalvono.dschat.ext.getIntOrNull
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ext.setPrivateAvatar
import com.zalvono.dschat.ext.setPublicAvatar
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.helper.string.MemberCountStringHelper
import com.zalvono.dschat.ui.state.channel.ChannelInfo
import com.zalvono.dschat.ui.state.channel.ChannelVisibleType
import javax.inject.Inject
import kotlin.properties.ReadOnlyProperty

class AddChannelActionBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    /**
     * Injected before use; setMemberCreated uses it to turn the member count, group count and
     * creation time into one line of text.
     */
    @Inject
    lateinit var _memberCountStringHelper: MemberCountStringHelper

    /**
     * Evaluated once, on first access. requireNotNull throws if there are no arguments or the
     * lookup yields null.
     */
    private val _memberCount: Int by unsafeLazy {
        requireNotNull(arguments?.getIntOrNull(ARG_MEMBER_COUNT)) {}
    }

    private val _groupCount: Int by unsafeLazy {
        requireNotNull(arguments?.getIntOrNull(ARG_GROUP_COUNT)) {}
    }

    private val _createTime: Long by unsafeLazy {
        requireNotNull(arguments?.getLongOrNull(ARG_CREATE_TIME)) {}
    }

    private var _binding: FragmentAddChannelActionBottomSheetBinding by viewBinding()

    // Looked up on every access: the parent fragment first, then the host context.
    private val _callback: Callback? by ReadOnlyProperty<Fragment, Callback?> { _, _ ->
        parentFragment?.validate() as? Callback ?: context as? Callback
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAddChannelActionBottomSheetBinding.inflate(inflater, container, false)

        // If there are no arguments, or either parcelable is missing, nothing is bound and the
        // layout's default content is returned.
        arguments?.let { b ->
            val info =
                if (b.containsKey(ARG_CHANNEL_INFO)) BundleCompat.getParcelable(b, ARG_CHANNEL_INFO, ChannelInfo::class.java) else null

            val visibleType = if (b.containsKey(ARG_VISIBLE_TYPE))
                BundleCompat.getParcelable(b, ARG_VISIBLE_TYPE, ChannelVisibleType::class.java) else null

            // The lazy count and time values are first touched inside setMemberCreated, so a
            // missing key throws here and not when the fragment is created.
            if (info != null && visibleType != null) {
                setAvatar(_binding, visibleType)
                setName(_binding, info.name)
                // orEmpty turns a missing team name into an empty label instead of a null.
                setTeamName(_binding, b.getString(ARG_TEAM_NAME).orEmpty())
                setMemberCreated(_binding)
                // A missing description also becomes empty, which setDescription treats as "hide
                // the view".
                setDescription(_binding, b.getString(ARG_DESCRIPTION).orEmpty())
                setActionButton(_binding, info.channelId, b.getBoolean(ARG_IS_JOINED))
            }
        }
        return _binding.root
    }

    private fun setAvatar(
        binding: FragmentAddChannelActionBottomSheetBinding,
        visibleType: ChannelVisibleType
    ) {
        // Any visibility type other than Public or Private leaves the avatar layout as inflated.
        if (visibleType == ChannelVisibleType.Public) {
            binding.layoutAvatar.setPublicAvatar()
        } else if (visibleType == ChannelVisibleType.Private) {
            binding.layoutAvatar.setPrivateAvatar()
        }
    }

    private fun setName(binding: FragmentAddChannelActionBottomSheetBinding, name: String) {
        binding.name.text = name
    }

    private fun setTeamName(binding: FragmentAddChannelActionBottomSheetBinding, name: String) {
        binding.teamName.text = name
    }

    private fun setMemberCreated(binding: FragmentAddChannelActionBottomSheetBinding) {
        val memberText = _memberCountStringHelper.getGroupMemberCountCreateTimeString(
            _memberCount, _groupCount, _createTime
        )
        binding.memberCreated.text = memberText
    }

    private fun setDescription(binding: FragmentAddChannelActionBottomSheetBinding, desc: String) {
        // Each onCreateView inflates a fresh view, so GONE only lasts for the current view.
        if (desc.isEmpty()) {
            binding.description.visibility = View.GONE
        } else {
            binding.description.text = desc
            // Lets a long description scroll inside its own TextView.
            binding.description.movementMethod = ScrollingMovementMethod()
        }
    }

    private fun setActionButton(
        binding: FragmentAddChannelActionBottomSheetBinding,
        channelId: Int,
        isJoined: Boolean
    ) {
        // If isJoined is true the label reads "enter"; otherwise it offers to join.
        if (isJoined) {
            _binding.actionBtn.setText(R.string.enter)
        } else {
            _binding.actionBtn.setText(R.string.str_join)
        }

        // The channelId and isJoined values are captured when the view is bound. The callback is
        // looked up at click time, so if no receiver is found the action is dropped, but the sheet
        // still closes.
        binding.actionBtn.setOnClickListener {
            _callback?.onAddChannelBottomSheetAction(Action.EnterOrJoin(channelId, isJoined))
            // dismissAllowingStateLoss does not throw if the host's state has already been saved.
            dismissAllowingStateLoss()
        }
    }

    /**
     * Implemented by the parent fragment or the host context, and found through the _callback
     * lookup.
     */
    interface Callback : LiveCallback {
        fun onAddChannelBottomSheetAction(action: Action)
    }

    /**
     * The receiver uses isJoined to tell whether to open the channel or join it first.
     */
    sealed class Action {
        data class EnterOrJoin(val channelId: Int, val isJoined: Boolean) : Action()
    }

    companion object {
        /**
         * Every key that the fragment reads later is written here. Omitting the channel info or
         * visibility type leaves the sheet unbound, and omitting a count or the time makes the
         * lazy reads throw.
         */
        fun newInstance(
            info: ChannelInfo,
            type: ChannelVisibleType,
            teamName: String,
            memberCount: Int,
            groupCount: Int,
            description: String,
            isJoined: Boolean,
            createTime: Long
        ): AddChannelActionBottomSheetDialogFragment {
            return AddChannelActionBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_CHANNEL_INFO, info)
                    putParcelable(ARG_VISIBLE_TYPE, type)
                    putString(ARG_TEAM_NAME, teamName)
                    putInt(ARG_MEMBER_COUNT, memberCount)
                    putInt(ARG_GROUP_COUNT, groupCount)
                    putString(ARG_DESCRIPTION, description)
                    putBoolean(ARG_IS_JOINED, isJoined)
                    putLong(ARG_CREATE_TIME, createTime)
                }
            }
        }

        /**
         * These keys are shared between newInstance and the readers, so renaming a key on only one
         * side breaks the lookup.
         */
        private const val ARG_CHANNEL_INFO = "channel_info"
        private const val ARG_VISIBLE_TYPE = "visible_type"
        private const val ARG_MEMBER_COUNT = "member_count"
        private const val ARG_GROUP_COUNT = "group_count"
        private const val ARG_CREATE_TIME = "create_time"
        private const val ARG_TEAM_NAME = "team_name"
        private const val ARG_DESCRIPTION = "description"
        private const val ARG_IS_JOINED = "is_joined"
    }
}
