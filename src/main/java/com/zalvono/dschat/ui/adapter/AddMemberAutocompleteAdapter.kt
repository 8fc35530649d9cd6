/*
 * Supplies the rows of a dropdown of chat users that can be added as members.
 * AddMemberAutocompleteFilter holds the candidate list, the excluded list and the current matches,
 * and getCount and getItem read from it rather than from ArrayAdapter's own list, which stays
 * empty. The Filter runs the match on a worker thread in performFiltering, then publishResults
 * stores the result and refreshes the list. Each row shows an avatar, a name and an email line
 * that can be hidden.
 */
package com.zalvono.dschat.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.Autocomplete
import com.zalvono.dschat.databinding.ItemAddConversationBinding
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.setActivatedUserAvatar
import com.zalvono.dschat.ext.setTextColorByRes
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.loader.glide.FragmentUserAvatarLoadable
import com.zalvono.dschat.ui.adapter.filter.AddMemberAutocompleteFilter

class AddMemberAutocompleteAdapter(
    context: Context,
    override val fragment: Fragment,
    override val userEntry: UserEntry,
) : ArrayAdapter<Autocomplete>(context, 0),
    FragmentUserAvatarLoadable {

    companion object {
        private val TAG = AddMemberAutocompleteAdapter::class.simpleName.orEmpty()
    }


    /**
     * Shared by the list setters, the Filter and the row lookups, so every count and position
     * refers to its current result list.
     */
    private val _autoCompleteFilter = AddMemberAutocompleteFilter()

    fun setActivatedHumanList(userList: List<ChatUserEntity>) {
        _autoCompleteFilter.itemList = userList
        // A new candidate list clears earlier exclusions, so call setExcludedActivatedHumanList
        // after this, not before.
        _autoCompleteFilter.excludedItemList = emptyList()
        notifyDataSetChanged()
    }

    fun setExcludedActivatedHumanList(excludedUserList: List<ChatUserEntity>) {
        _autoCompleteFilter.excludedItemList = excludedUserList
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return _autoCompleteFilter.size
    }

    /**
     * getOrNull returns null for a position past the current results, and getView then skips
     * binding for that row.
     */
    override fun getItem(position: Int): ChatUserEntity? {
        return _autoCompleteFilter.resultList.getOrNull(position)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view carries its ViewHolder in its tag, so the binding is only inflated once
        // per row view.
        val holder = if (convertView == null) {
            // Inflate
            val itemView = ItemAddConversationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ViewHolder(itemView).apply {
                itemView.root.tag = this
            }
        } else {
            convertView.tag as ViewHolder
        }
        // When there is no item, a recycled view keeps the contents of the user it last showed.
        getItem(position)?.let {
            bindActivatedUser(holder, it)
        }

        return holder.binding.root
    }

    private class ViewHolder(val binding: ItemAddConversationBinding)

    private fun bindActivatedUser(holder: ViewHolder, user: ChatUserEntity) {
        val displayName = user.displayName

        setActivatedAvatar(holder.binding, user.userId, user.dsmUid.orZero(), displayName, user.avatarVersion.orZero(), user.isOnline)
        setName(holder.binding, displayName)
        setEmail(holder.binding, user.profile?.email.orEmpty())
    }

    private fun setActivatedAvatar(
        binding: ItemAddConversationBinding,
        userId: Int,
        dsmUid: Long,
        displayName: String?,
        avatarVersion: Long,
        isOnline: Boolean,
    ) {
        // A positive avatar version loads the stored image. Zero, which a null version also
        // becomes through orZero, falls back to an avatar built from the display name and dsmUid.
        if (avatarVersion > 0) {
            val avatarModel = AvatarLoader.Model.UserAvatar(
                userId = userId,
                avatarVersion = avatarVersion,
                type = "S",
                userEntry = userEntry,
            )
            binding.layoutAvatar.setActivatedUserAvatar(avatarModel, fragment, isOnline)
        } else {
            binding.layoutAvatar.setActivatedUserAvatar(displayName.orEmpty(), dsmUid, isOnline)
        }
    }

    private fun setName(binding: ItemAddConversationBinding, displayName: String?) {
        binding.name.text = displayName
        binding.name.setTextAppearance(R.style.TextAppearance_Material3_BodyLarge)
        binding.name.setTextColorByRes(R.color.colorOnSurface)
    }

    private fun setEmail(binding: ItemAddConversationBinding, email: String) {
        binding.email.text = email
        binding.email.setTextAppearance(R.style.TextAppearance_Material3_BodyMedium)
        binding.email.setTextColorByRes(R.color.colorOnSurfaceVariant)
        // An empty email, such as from a null profile, hides the line instead of leaving a blank
        // row.
        binding.email.isGone = email.isEmpty()
    }

    /**
     * Built once, on the first getFilter call, and reused for every later query.
     */
    private val _filter by unsafeLazy {
        object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResult = FilterResults()
                // A null constraint becomes an empty string, and surrounding spaces are trimmed,
                // so " ann " matches the same as "ann".
                val filterList = _autoCompleteFilter.filter(constraint?.toString()?.trim().orEmpty(), false)
                filterResult.values = filterList
                filterResult.count = filterList.size
                return filterResult
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // The values may be null when results is null, and publish receives them
                // unchanged.
                _autoCompleteFilter.publish(results?.values)
                notifyDataSetChanged()
            }
        }
    }

    override fun getFilter(): Filter = _filter
}
