/*
 * Shows chat members, both users and groups, as rows with an avatar, a name, a role badge and a
 * selection checkbox. The diff callback records each changed field as a flag in a Bundle, and the
 * Bundle overload of onBindViewHolder redraws only the views those flags name. Clicks on user rows
 * go out as Action values to whichever Callback the fragment implements. Keyword filtering narrows
 * the list and publishes Empty or Exist through filterEventStateFlow. Selection lives on each
 * item's nullable isSelected, and getSelectedMemberList reads it back from mOriginItemList.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.databinding.ItemMemberBinding
import com.zalvono.dschat.ext.setActivatedUserAvatar
import com.zalvono.dschat.ext.setDisabledUserAvatar
import com.zalvono.dschat.ext.setGroupMemberAvatar
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.loader.glide.FragmentUserAvatarLoadable
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
import com.zalvono.dschat.ui.adapter.recycler.func.FilterFunc
import com.zalvono.dschat.ui.state.user.MemberInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MembersAdapter(
    private val _preferencesHelper: PreferencesHelper,
    override val fragment: Fragment,
    override val userEntry: UserEntry,
) : BaseRecyclerAdapter<MembersAdapter.ViewHolder, MemberInfo>(),
    FilterFunc<MemberInfo>,
    FragmentUserAvatarLoadable {

    /**
     * Starts as Exist, so observers see the non-empty state before any filter has run.
     */
    private val _filterEventStateFlow = MutableStateFlow<FilterEvent>(FilterEvent.Exist)
    val filterEventStateFlow: StateFlow<FilterEvent> = _filterEventStateFlow.asStateFlow()

    /**
     * Looked up again from fragment.validate() on every access; when the result does not implement
     * Callback this is null, and the ?. calls below drop the click.
     */
    private val callback: Callback?
        get() = fragment.validate() as? Callback

    fun getSelectedMemberList(): List<MemberInfo.User> {
        // Group entries are left out, as are users whose isSelected is null or false; only a
        // literal true counts.
        return mOriginItemList
            .filterIsInstance<MemberInfo.User>()
            .filter { it.isSelected == true }
    }

    override fun applyDiff(oldList: List<MemberInfo>, newList: List<MemberInfo>): BaseDiffUtilCallback<MemberInfo> {
        return object : BaseDiffUtilCallback<MemberInfo>(
            oldList, newList
        ) {
            /**
             * Users match by userId and groups by groupId; a User and a Group never match, even
             * when the two ids are equal.
             */
            override fun areItemsTheSame(oldItem: MemberInfo, newItem: MemberInfo): Boolean {
                return if (oldItem is MemberInfo.User && newItem is MemberInfo.User) {
                    oldItem.userId == newItem.userId
                } else {
                    oldItem is MemberInfo.Group &&
                            newItem is MemberInfo.Group &&
                            oldItem.groupId == newItem.groupId
                }
            }

            /**
             * Only the presence of a key matters, since the Bundle overload of onBindViewHolder
             * reads keys and ignores the true values.
             */
            override fun getChangePayload(
                oldItem: MemberInfo,
                newItem: MemberInfo,
                bundle: Bundle,
            ): Bundle {
                // Compared by content because CharSequence implementations need not define equals
                // by content.
                if (!oldItem.displayName.contentEquals(newItem.displayName)) {
                    bundle.putBoolean(KEY_DISPLAY_NAME, true)
                }
                if (oldItem.role != newItem.role) {
                    bundle.putBoolean(KEY_ROLE, true)
                }
                // Avatar and selection flags exist only for users, because a group row always
                // draws the same avatar.
                if (oldItem is MemberInfo.User && newItem is MemberInfo.User) {
                    if (oldItem.avatarVersion != newItem.avatarVersion) {
                        bundle.putBoolean(KEY_AVATAR_VERSION, true)
                    }
                    if (oldItem.isSelected != newItem.isSelected) {
                        bundle.putBoolean(KEY_IS_SELECTED_CHANGED, true)
                    }
                }
                return bundle
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return LayoutInflater.from(parent.context)
            .let { ItemMemberBinding.inflate(it, parent, false) }
            .let { ViewHolder(it) }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // If get returns null, the row keeps whatever it last showed.
        val item = get(position) ?: return
        setAvatar(holder.binding, item)
        setDisplayName(holder.binding, item.displayName)
        setRole(holder.binding, item.role)
        setCheckbox(holder.binding, item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, bundle: Bundle) {
        val item = get(position) ?: return
        // Example: when only isSelected flipped, the Bundle holds just KEY_IS_SELECTED_CHANGED, so
        // setCheckbox runs and the avatar is not loaded again; unknown keys are skipped.
        bundle.keySet().forEach { key ->
            when (key) {
                KEY_DISPLAY_NAME -> setDisplayName(holder.binding, item.displayName)
                KEY_ROLE -> setRole(holder.binding, item.role)
                KEY_IS_SELECTED_CHANGED -> setCheckbox(holder.binding, item)
                KEY_AVATAR_VERSION -> setAvatar(holder.binding, item)
            }
        }
    }

    private fun setAvatar(binding: ItemMemberBinding, member: MemberInfo) {
        when (member) {
            is MemberInfo.Group -> binding.layoutAvatar.setGroupMemberAvatar()

            is MemberInfo.User -> {
                // There are three user cases: a non-activated user gets the disabled avatar built
                // from the name; an activated user with avatarVersion above 0 gets a loaded image;
                // an activated user with version 0 or below falls back to the name and dsmUid.
                // Both activated cases show online status.
                if (member.isActivated) {
                    if (member.avatarVersion > 0) {
                        binding.layoutAvatar.setActivatedUserAvatar(
                            AvatarLoader.Model.UserAvatar(
                                member.userId,
                                member.avatarVersion,
                                "S",
                                userEntry
                            ),
                            fragment,
                            member.isOnline
                        )
                    } else {
                        binding.layoutAvatar.setActivatedUserAvatar(
                            member.displayName,
                            member.dsmUid,
                            member.isOnline
                        )
                    }
                } else {
                    binding.layoutAvatar.setDisabledUserAvatar(member.displayName)
                }
            }
        }
    }

    private fun setDisplayName(binding: ItemMemberBinding, displayName: CharSequence) {
        binding.name.text = displayName
    }

    private fun setRole(binding: ItemMemberBinding, roleType: String?) {
        // Matching is exact and case-sensitive; any other value, null included, hides the badge.
        when (roleType) {
            "owner" -> {
                binding.role.visibility = View.VISIBLE
                binding.role.setText(R.string.role_owner)
            }

            "member" -> {
                binding.role.visibility = View.VISIBLE
                binding.role.setText(R.string.role_member)
            }

            else -> {
                binding.role.visibility = View.GONE
            }
        }
    }

    private fun setCheckbox(binding: ItemMemberBinding, member: MemberInfo) {
        val myUserId = _preferencesHelper.myUserId
        when (member) {
            is MemberInfo.User -> {
                // Example: isSelected false for another user shows an unchecked box; isSelected
                // null, or the row being the current user, hides the box.
                val shouldShowCheckbox = member.isSelected != null &&
                        member.userId != myUserId
                binding.selectBox.isVisible = shouldShowCheckbox
                // The root view's checked state is what the click handler reads back later.
                binding.root.isChecked = member.isSelected == true
            }

            is MemberInfo.Group -> binding.selectBox.isGone = true
        }
    }

    override fun onFilterEvent(
        currentItemList: List<MemberInfo>,
        event: UpdateEvent.Filter
    ): List<MemberInfo> {
        // The keyword is trimmed before matching, so "  ann " matches "Joanna"; a blank keyword
        // passes every non-empty name because contains("") is true.
        val keyword = event.keyword.trim().toString()
        // Names that are empty never match, even when the keyword is blank.
        val results = currentItemList.filter { member ->
            member.displayName.let { it.isNotEmpty() && it.contains(keyword, ignoreCase = true) }
        }
        // The flow is set on every filter pass, so it always reflects the latest result.
        if (results.isEmpty()) {
            _filterEventStateFlow.value = FilterEvent.Empty
        } else {
            _filterEventStateFlow.value = FilterEvent.Exist
        }
        return results
    }

    inner class ViewHolder(val binding: ItemMemberBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // Clicks on group rows end here because the cast to User fails; a null from get
                // ends them the same way.
                val member = get(bindingAdapterPosition) as? MemberInfo.User ?: return@setOnClickListener
                processOnClickMember(member)
            }
        }

        private fun processOnClickMember(member: MemberInfo.User) {
            val isSelectable = member.isSelected != null
            // The self check comes first, so the current user's own row opens the profile even
            // when it is selectable.
            when {
                _preferencesHelper.myUserId == member.userId -> callback?.onAdapterAction(Action.ShowProfile(member.userId))

                isSelectable -> {
                    // The action sent depends on the root's checked state at the moment of the
                    // click.
                    val isChecked = binding.root.isChecked
                    if (isChecked) {
                        callback?.onAdapterAction(Action.Select(member.userId))
                    } else {
                        callback?.onAdapterAction(Action.UnSelect(member.userId))
                    }
                }

                else -> callback?.onAdapterAction(Action.ShowProfile(member.userId))
            }
        }
    }

    /**
     * Every action carries only the target userId.
     */
    sealed interface Action {
        data class Select(val userId: Int) : Action
        data class UnSelect(val userId: Int) : Action
        data class ShowProfile(val userId: Int) : Action
    }

    fun interface Callback {
        fun onAdapterAction(action: Action)
    }

    /**
     * Data objects give each state a readable toString and value equality.
     */
    sealed class FilterEvent {
        data object Empty : FilterEvent()
        data object Exist : FilterEvent()
    }

    /**
     * The keys are private, so only this adapter writes them into payloads and reads them back.
     */
    companion object {
        @Suppress("SpellCheckingInspection")
        private const val KEY_DISPLAY_NAME = "display_name"
        private const val KEY_ROLE = "role"
        private const val KEY_AVATAR_VERSION = "avatar_version"
        private const val KEY_IS_SELECTED_CHANGED = "is_selected_changed"
    }
}
