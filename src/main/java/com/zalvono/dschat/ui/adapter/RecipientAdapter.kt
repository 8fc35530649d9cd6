/*
 * Supplies autocomplete rows for advanced-search recipients without holding a list of its own. The
 * recipient and excluded lists go to an AdvancedSearchRecipientAutocompleteFilter, and the row
 * count and items are read back from that object's size and resultList. Typing runs the Filter:
 * performFiltering asks that object for matches off the main thread, and publishResults hands the
 * matches back and refreshes the list. Each row's view type follows the recipient subtype, so
 * recycled views are rebound through holders kept in the view tag, with channels in one layout and
 * users or hashtags in another.
 */
package com.zalvono.dschat.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.model.AdvancedSearchRecipient
import com.zalvono.dschat.databinding.ItemAutocompleteChannelBinding
import com.zalvono.dschat.databinding.ItemAutocompleteUserBinding
import com.zalvono.dschat.ext.setActivatedUserAvatar
import com.zalvono.dschat.ext.setDisabledUserAvatar
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.loader.glide.FragmentUserAvatarLoadable
import com.zalvono.dschat.ui.adapter.filter.AdvancedSearchRecipientAutocompleteFilter
import androidx.fragment.app.Fragment

class RecipientAdapter(
        context: Context,
        override val fragment: Fragment,
        override val userEntry: UserEntry
) : ArrayAdapter<AdvancedSearchRecipient>(context, 0), FragmentUserAvatarLoadable {

    /**
     * View type values must stay below VIEW_TYPE_TOTAL_COUNT, which getViewTypeCount reports so
     * the list keeps a separate recycle pool for each type.
     */
    companion object {
        private const val VIEW_TYPE_NONE = 0
        private const val VIEW_TYPE_CHANNEL = 1
        private const val VIEW_TYPE_USER_OR_HASHTAG = 2
        private const val VIEW_TYPE_TOTAL_COUNT = 3
    }

    private val _inflater: LayoutInflater = LayoutInflater.from(context)
    private val _autoCompleteFilter = AdvancedSearchRecipientAutocompleteFilter()
    private val _filter: Filter by unsafeLazy {
        object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()
                // A null constraint becomes an empty keyword and surrounding spaces are dropped,
                // so "  ab " searches for "ab".
                val matchKeyword = (constraint?.toString()?.trim() ?: "")
                val sourceSearchList = _autoCompleteFilter.filter(matchKeyword)
                results.values = sourceSearchList
                results.count = sourceSearchList.size
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // The results are stored back in the shared filter object before
                // notifyDataSetChanged, so getCount and getItem see the new matches when the list
                // redraws.
                _autoCompleteFilter.publish(results?.values)
                notifyDataSetChanged()
            }
        }
    }

    fun setRecipientList(recipientList: List<AdvancedSearchRecipient>) {
        _autoCompleteFilter.itemList = recipientList
    }

    fun setExcludedRecipientList(excludedRecipientList: List<AdvancedSearchRecipient>) {
        _autoCompleteFilter.excludedItemList = excludedRecipientList
    }

    override fun getCount(): Int {
        return _autoCompleteFilter.size
    }

    /**
     * An out-of-range position gives null instead of throwing, and getItemViewType maps that null
     * to VIEW_TYPE_NONE.
     */
    override fun getItem(position: Int): AdvancedSearchRecipient? {
        return _autoCompleteFilter.resultList.getOrNull(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getViewTypeCount(): Int {
        return VIEW_TYPE_TOTAL_COUNT;
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Users and hashtags share one layout; any other item, including null, falls to
        // VIEW_TYPE_NONE.
        return when (item) {
            is AdvancedSearchRecipient.Channel -> VIEW_TYPE_CHANNEL
            is AdvancedSearchRecipient.User, is AdvancedSearchRecipient.Hashtag -> VIEW_TYPE_USER_OR_HASHTAG
            else -> VIEW_TYPE_NONE
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // VIEW_TYPE_NONE rows get an empty placeholder View with no tag, which the list keeps in
        // its own pool, so it is never cast to a holder.
        return when (getItemViewType(position)) {
            VIEW_TYPE_CHANNEL -> getChannelView(position, convertView, parent)
            VIEW_TYPE_USER_OR_HASHTAG -> getUserOrHashtagView(position, convertView, parent)
            else -> View(context)
        }
    }

    private fun getChannelView(position: Int, view: View?, parent: ViewGroup): View {
        // Any view in the channel pool was created here with its holder as its tag, so this cast
        // holds as long as view types stay consistent.
        val channelHolder = if (view == null) {
            ChannelViewHolder(ItemAutocompleteChannelBinding.inflate(_inflater, parent, false)).apply {
                binding.root.tag = this
            }
        } else {
            view.tag as ChannelViewHolder
        }
        (getItem(position) as? AdvancedSearchRecipient.Channel)?.let { channel ->
            channelHolder.binding.apply {
                channelName.text = channel.searchName
                // Visibility is set on both branches because a recycled row may still carry the
                // state of an earlier channel.
                channel.teamName?.let {
                    teamName.visibility = View.VISIBLE
                    teamName.text = it
                } ?: apply {
                    teamName.visibility = View.GONE
                }
            }
        }
        return channelHolder.binding.root
    }

    private fun getUserOrHashtagView(position: Int, view: View?, parent: ViewGroup): View {
        val userHolder = if (view == null) {
            UserViewHolder(ItemAutocompleteUserBinding.inflate(_inflater, parent, false)).apply {
                binding.root.tag = this
            }
        } else {
            view.tag as UserViewHolder
        }
        (getItem(position) as? AdvancedSearchRecipient.User)?.let { user ->
            userHolder.apply {
                // Only User items set the avatar; for a Hashtag row, only the name is written
                // below.
                setAvatar(binding, user)
                binding.name.text = user.username
            }
        }
        (getItem(position) as? AdvancedSearchRecipient.Hashtag)?.let { userHolder.binding.name.text = it.showName }
        return userHolder.binding.root
    }

    /**
     * Picks one of three avatar paths: a disabled avatar for a deactivated user, a loaded image
     * when avatarVersion is above zero, and a name-based avatar otherwise. For example, an
     * activated user with avatarVersion 0 gets the variant built from the name and dsmUid.
     */
    private fun setAvatar(itemUserBinding: ItemAutocompleteUserBinding, user: AdvancedSearchRecipient.User) {
        if (user.isActivated) {
            if (user.avatarVersion > 0) {
                itemUserBinding.layoutAvatar.setActivatedUserAvatar(
                        model = AvatarLoader.Model.UserAvatar(user.id, user.avatarVersion, "S", userEntry),
                        fragment = fragment, isOnline = user.isOnline)
            } else {
                itemUserBinding.layoutAvatar.setActivatedUserAvatar(
                        name = user.username, dsmUid = user.dsmUid, isOnline = user.isOnline)
            }
        } else {
            itemUserBinding.layoutAvatar.setDisabledUserAvatar(user.username)
        }
    }

    override fun getFilter(): Filter = _filter

    private class UserViewHolder(val binding: ItemAutocompleteUserBinding)
    private class ChannelViewHolder(val binding: ItemAutocompleteChannelBinding)
}
