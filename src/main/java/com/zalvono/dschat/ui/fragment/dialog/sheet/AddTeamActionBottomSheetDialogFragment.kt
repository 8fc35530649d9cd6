/*
 * Builds a bottom sheet that shows one team's name, avatar, visibility, member and group counts
 * with creation time, and description, with a single button to enter or join the team. newInstance
 * packs every value into the fragment arguments. onCreateView inflates and stores the binding,
 * then fills each view from those arguments; the counts and time are read only when
 * setMemberCreated first uses them. A button click reports an EnterOrJoin action to the parent
 * fragment or host context that implements Callback, then dismisses the sheet.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.TeamEntry
import com.zalvono.dschat.databinding.FragmentAddTeamActionBottomSheetBinding
import com.zalvono.dschat.ext.getIntOrNull
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ext.setTeamAvatar
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.helper.string.MemberCountStringHelper
import com.zalvono.dschat.ui.state.team.TeamInfo
import com.zalvono.dschat.ui.state.team.TeamVisibleType
import javax.inject.Inject

/**
 * Bottom sheet showing a team's details with an enter or join action.
 */
class AddTeamActionBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {
    @Inject
    lateinit var _memberCountStringHelper: MemberCountStringHelper

    @Inject
    lateinit var _teamEntry: TeamEntry

    /**
     * Each count and the time is read from the arguments on first access and throws
     * IllegalArgumentException if the bundle or the key is absent, so newInstance must be the way
     * the sheet is created.
     */
    private val _memberCount by unsafeLazy { arguments?.getIntOrNull(ARG_MEMBER_COUNT) ?: throw IllegalArgumentException(Unit.toString()) }
    private val _groupCount by unsafeLazy { arguments?.getIntOrNull(ARG_GROUP_COUNT) ?: throw IllegalArgumentException(Unit.toString()) }
    private val _createTime by unsafeLazy { arguments?.getLongOrNull(ARG_CREATE_TIME) ?: throw IllegalArgumentException(Unit.toString()) }

    private var _binding by viewBinding<FragmentAddTeamActionBottomSheetBinding>()
    /**
     * Looked up again on every read, so a click reaches whichever parent fragment or host context
     * implements Callback at that moment, or nothing if neither does.
     */
    private val _callback by LiveCallbackProperty<Callback?, Any>(this)

    companion object {
        private const val ARG_INFO = "info"
        private const val ARG_TYPE = "type"
        private const val ARG_MEMBER_COUNT = "member_count"
        private const val ARG_GROUP_COUNT = "group_count"
        private const val ARG_CREATE_TIME = "create_time"
        private const val ARG_IS_JOINED = "is_joined"
        private const val ARG_DESCRIPTION = "description"
        private const val ARG_VISIBLE_TYPE = "visible_type"

        fun newInstance(
            info: TeamInfo,
            visibleType: TeamVisibleType,
            memberCount: Int,
            groupCount: Int,
            description: String,
            isJoined: Boolean,
            createTime: Long
        ) = AddTeamActionBottomSheetDialogFragment().apply {
            // The visibility is stored under both ARG_TYPE and ARG_VISIBLE_TYPE; onCreateView
            // reads it back only from ARG_TYPE.
            arguments = bundleOf(
                ARG_INFO to info,
                ARG_TYPE to visibleType,
                ARG_VISIBLE_TYPE to visibleType,
                ARG_MEMBER_COUNT to memberCount,
                ARG_GROUP_COUNT to groupCount,
                ARG_DESCRIPTION to description,
                ARG_IS_JOINED to isJoined,
                ARG_CREATE_TIME to createTime,
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        FragmentAddTeamActionBottomSheetBinding.inflate(inflater, container, false).also {
            // Stored before the helpers run because setActionButton sets the button label through
            // _binding rather than its parameter.
            _binding = it
            arguments?.run {
                // If the info or type cannot be read, every setup step is skipped and the layout
                // stays unfilled.
                val info = BundleCompat.getParcelable(this, ARG_INFO, TeamInfo::class.java) ?: return@run
                val visibleType = BundleCompat.getParcelable(this, ARG_TYPE, TeamVisibleType::class.java) ?: return@run
                setAvatar(_binding, info)
                setType(_binding, visibleType)
                setMemberCreated(_binding)
                setDescription(_binding, getString(ARG_DESCRIPTION).orEmpty())
                setActionButton(_binding, info.id, getBoolean(ARG_IS_JOINED))
            }
        }.root

    private fun setAvatar(binding: FragmentAddTeamActionBottomSheetBinding, info: TeamInfo) {
        binding.name.text = info.name
        // A version of zero or below means no uploaded avatar, so the avatar is built from the
        // team name and id instead of being loaded.
        if (info.avatarVersion > 0) {
            val model = AvatarLoader.Model.TeamAvatar(info.id, info.avatarVersion, "S", _teamEntry)
            binding.layoutAvatar.setTeamAvatar(model, this)
        } else {
            binding.layoutAvatar.setTeamAvatar(info.name, info.id)
        }
    }

    private fun setType(binding: FragmentAddTeamActionBottomSheetBinding, visibleType: TeamVisibleType) {
        when (visibleType) {
            TeamVisibleType.Public -> binding.type.setText(R.string.public_team)
            TeamVisibleType.Private -> binding.type.setText(R.string.private_team)
            else -> return
        }
    }

    private fun setMemberCreated(binding: FragmentAddTeamActionBottomSheetBinding) {
        binding.memberCreated.text = _memberCountStringHelper.getGroupMemberCountCreateTimeString(_memberCount, _groupCount, _createTime)
    }

    private fun setDescription(binding: FragmentAddTeamActionBottomSheetBinding, desc: String) {
        // An empty description hides the view entirely. Otherwise a scrolling movement method lets
        // long text scroll inside the view.
        if (desc.isEmpty()) {
            binding.description.visibility = View.GONE
        } else {
            binding.description.text = desc
            binding.description.movementMethod = ScrollingMovementMethod()
        }
    }

    private fun setActionButton(binding: FragmentAddTeamActionBottomSheetBinding, teamId: Long, isJoined: Boolean) {
        // A joined team gets the enter label, for example isJoined = true shows R.string.enter;
        // otherwise the join label is shown.
        if (isJoined) {
            _binding.actionBtn.setText(R.string.enter)
        } else {
            _binding.actionBtn.setText(R.string.str_join)
        }
        binding.actionBtn.setOnClickListener {
            _callback?.onAddTeamBottomSheetAction(
                Action.EnterOrJoin(teamId, isJoined)
            )
            // Dismissing with state loss allowed keeps the click from failing if the host has
            // already saved its state.
            dismissAllowingStateLoss()
        }
    }

    /**
     * EnterOrJoin carries the team id and the joined flag, so the receiver decides whether to open
     * or join the team.
     */
    sealed class Action {
        data class EnterOrJoin(val teamId: Long, val isJoined: Boolean) : Action()
    }

    interface Callback : LiveCallback {
        fun onAddTeamBottomSheetAction(action: Action)
    }
}
