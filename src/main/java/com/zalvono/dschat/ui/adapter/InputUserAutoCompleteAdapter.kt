/*
 * Supplies the rows and the Filter for an auto-complete picker of users to add to a conversation.
 * The list contents and exclusions live in an InputUserAutoCompleteFilter, which callers fill with
 * the full and excluded lists. The Android Filter passes it the trimmed input on a worker thread
 * and hands the result to its publish method on the UI thread. After that, count and getItem read
 * from it. Each row shows an avatar, the display name styled by whether the user is activated, and
 * the email when there is one.
 */
package com.zalvono.dschat.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import androidx.core.view.isGone
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.databinding.ItemAddConversationBinding
import com.zalvono.dschat.ext.setActivatedUserAvatar
import com.zalvono.dschat.ext.setDisabledUserAvatar
import com.zalvono.dschat.ext.setTextColorByRes
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.loader.glide.FragmentUserAvatarLoadable
import com.zalvono.dschat.ui.adapter.filter.InputUserAutoCompleteFilter
import com.zalvono.dschat.ui.state.conversation.add.InputUser
import androidx.fragment.app.Fragment

class InputUserAutoCompleteAdapter(
    context: Context,
    override val fragment: Fragment,
    override val userEntry: UserEntry
) : ArrayAdapter<InputUser>(context, 0), FragmentUserAvatarLoadable {

    private val _autoCompleteFilter = InputUserAutoCompleteFilter()

    fun setInputUserList(inputUserList: List<InputUser>) {
        _autoCompleteFilter.itemList = inputUserList
    }

    fun setExcludedInputUserList(inputUserList: List<InputUser>) {
        _autoCompleteFilter.excludedItemList = inputUserList
    }

    /**
     * Count and items come from the filter object, not from ArrayAdapter's own storage, which is
     * never filled here.
     */
    override fun getCount() = _autoCompleteFilter.size

    override fun getItem(position: Int): InputUser? {
        return _autoCompleteFilter.resultList.getOrNull(position)
    }

    /**
     * A position with no item yields -1. hasStableIds returning true relies on userId being the
     * row identity.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position)?.userId?.toLong() ?: -1L
    }

    private val _inflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Rows are recycled: a fresh inflation stores its holder in the root's tag, and a reused
        // convertView reads it back.
        val holder = if (convertView == null) {
            ViewHolder(ItemAddConversationBinding.inflate(_inflater, parent, false))
                .also { it.binding.root.tag = it }
        } else {
            convertView.tag as ViewHolder
        }

        // If the position has no item, the row is returned without being bound.
        getItem(position)?.let { user ->
            with(holder.binding) {
                setAvatar(this, user)
                setName(this, user)
                email.isGone = user.email.isEmpty()
                email.text = user.email
            }
        }

        return holder.binding.root
    }

    private class ViewHolder(val binding: ItemAddConversationBinding)

    private val _filter by unsafeLazy {
        object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()

                // Null input becomes an empty keyword, and surrounding spaces are dropped before
                // matching.
                val keyword = constraint?.toString()?.trim() ?: ""
                val resultList = _autoCompleteFilter.filter(keyword, false)

                results.values = resultList
                results.count = resultList.size
                return results
            }

            /**
             * Runs on the UI thread. Results may be null, and values is passed to publish as is
             * before the adapter refreshes.
             */
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // publish
                _autoCompleteFilter.publish(results?.values)

                // refresh
                notifyDataSetChanged()
            }
        }
    }

    override fun getFilter(): Filter = _filter

    override fun hasStableIds(): Boolean = true

    /**
     * Three cases apply. An activated user with avatarVersion above 0 gets the stored avatar at
     * size S, loaded with the user entry. An activated user with version 0 or below gets an avatar
     * built from showName and dsmUid. A non-activated user gets a disabled avatar that shows only
     * the name.
     */
    private fun setAvatar(binding: ItemAddConversationBinding, user: InputUser) {
        if (user.isActivated) {
            if (user.avatarVersion > 0) {
                val avatar = AvatarLoader.Model.UserAvatar(
                    user.userId,
                    user.avatarVersion,
                    "S",
                    userEntry
                )
                binding.layoutAvatar.setActivatedUserAvatar(avatar, fragment, isOnline = user.isOnline)
            } else {
                binding.layoutAvatar.setActivatedUserAvatar(user.showName, user.dsmUid, isOnline = user.isOnline)
            }
        } else {
            binding.layoutAvatar.setDisabledUserAvatar(user.showName)
        }
    }

    private fun setName(binding: ItemAddConversationBinding, user: InputUser) {
        binding.name.text = user.showName
        // Non-activated users get the italic variant. The color is set after setTextAppearance
        // because applying an appearance can replace the text color.
        val style = if (user.isActivated) {
            R.style.TextAppearance_Material3_BodyLarge
        } else {
            R.style.TextAppearance_Material3_BodyLarge_Italic
        }
        binding.name.setTextAppearance(style)
        binding.name.setTextColorByRes(R.color.colorOnSurface)
    }

    companion object {
        private val TAG = InputUserAutoCompleteAdapter::class.simpleName.orEmpty()
    }
}
