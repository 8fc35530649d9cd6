/*
 * Supplies suggestion rows for a text field's autocomplete dropdown, mixing hashtags, slash
 * commands and chat users, including @all and @here entries. Callers push candidate data through
 * the setters into AutoCompleteFilter, which holds both the candidates and the current result
 * list; getCount and getItem read that result instead of ArrayAdapter's own array. When the view
 * filters, performFiltering asks AutoCompleteFilter for matches, and publishResults stores them,
 * refreshes the list and reports the number of user rows to the fragment if it implements
 * CallBacks. getView reuses or creates a holder matching each item's type and binds it.
 */
package com.zalvono.dschat.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.Autocomplete
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.data.model.SlashCommand
import com.zalvono.dschat.databinding.ItemAutocompleteHashtagBinding
import com.zalvono.dschat.databinding.ItemAutocompleteSlashBinding
import com.zalvono.dschat.databinding.ItemAutocompleteUserInChannelBinding
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.setActivatedUserAvatar
import com.zalvono.dschat.ext.setDisabledUserAvatar
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.loader.glide.FragmentUserAvatarLoadable
import com.zalvono.dschat.ui.adapter.filter.AutoCompleteFilter
import com.zalvono.dschat.widget.span.GeneralMentionSpan

/**
 * Exposes fragment and userEntry through FragmentUserAvatarLoadable; bindUserAvatar passes both to
 * the avatar loader.
 */
class AutocompleteAdapter(
    context: Context,
    override val fragment: Fragment,
    override val userEntry: UserEntry
) : ArrayAdapter<Autocomplete>(context, 0), FragmentUserAvatarLoadable {
    private val _autoCompleteFilter = AutoCompleteFilter()
    /**
     * Read afresh on every access, so it follows the fragment's current state; it is null when the
     * fragment does not implement CallBacks, and publishResults then skips the count report.
     */
    private val _callBacks: CallBacks?
        get() {
            val fragment = fragment.validate()
            return if (fragment is CallBacks) fragment else null
        }

    fun setHashtags(hashtagStringList: List<String>) {
        // No notifyDataSetChanged here, so the new hashtags appear only after the next filtering
        // pass.
        _autoCompleteFilter.setHashTags(hashtagStringList.asSequence().map { Hashtag(it) }.toList())
    }

    fun setConferenceSlashCommands(slashCommandUserList: List<ChatUserEntity>) {
        // Users without a slash entry are dropped by mapNotNull; each kept SlashCommand carries
        // the command text and its owner's user id.
        _autoCompleteFilter.setSlashCommands(slashCommandUserList.asSequence()
            .mapNotNull { u ->
                u.slash?.let {
                    SlashCommand(it.cmd, u.userId)
                }
            }
            .toList())
        this.notifyDataSetChanged()
    }

    fun setActivatedHumanList(
        activatedHumanList: List<ChatUserEntity>,
        notInChannelUserIdList: List<Int>
    ) {
        // Both the user list and the not-in-channel ids reach the filter before the refresh below.
        _autoCompleteFilter.setUsers(activatedHumanList)
        _autoCompleteFilter.setNotInChannelUserIds(notInChannelUserIdList)
        this.notifyDataSetChanged()
    }

    fun setSlashCommandEnable(isEnable: Boolean) {
        _autoCompleteFilter.setSlashCommandEnable(isEnable)
    }

    fun clearResult() {
        _autoCompleteFilter.clearResult()
        // Refreshing after clearing makes getCount report zero straight away.
        this.notifyDataSetChanged()
    }

    override fun getCount(): Int {
        // Count comes from the filter's result, which is why the ArrayAdapter is built without a
        // backing list.
        return _autoCompleteFilter.size
    }

    override fun getItem(position: Int): Autocomplete? {
        // getOrNull turns an out-of-range position into null instead of an exception.
        return _autoCompleteFilter.result.getOrNull(position)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val autoCompleteItem = getItem(position)
        val viewHolder: ViewHolder
        // The tag holds the holder; a convertView with no tag or a foreign tag gives null here and
        // forces a new holder.
        val recycledHolder = convertView?.tag as? ViewHolder
        // A recycled holder is kept only if its layout fits the item's type, e.g. a recycled
        // HashtagViewHolder for a ChatUserEntity item leads to a fresh UserInChannelViewHolder.
        if (recycledHolder == null || !recycledHolder.canBind(autoCompleteItem)) {
            val inflater = LayoutInflater.from(parent.context)
            viewHolder = getViewHolder(autoCompleteItem, inflater, parent)
                ?: return super.getView(position, convertView, parent)
            // Saving the holder in the tag is what lets the branch above reuse it later.
            viewHolder.itemView.tag = viewHolder
        } else {
            viewHolder = recycledHolder
        }

        when (viewHolder) {
            is HashtagViewHolder -> bind(viewHolder.binding, autoCompleteItem)
            is SlashCommandViewHolder -> bind(viewHolder.binding, autoCompleteItem)
            is UserInChannelViewHolder -> bind(viewHolder.binding, autoCompleteItem)
        }

        return viewHolder.itemView
    }

    private fun getViewHolder(
        autocomplete: Autocomplete?,
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder? {
        return when (autocomplete) {
            is Hashtag -> {
                val binding = ItemAutocompleteHashtagBinding.inflate(inflater, parent, false)
                HashtagViewHolder(binding)
            }

            is SlashCommand -> {
                val binding = ItemAutocompleteSlashBinding.inflate(inflater, parent, false)
                SlashCommandViewHolder(binding)
            }

            is ChatUserEntity -> {
                val binding =
                    ItemAutocompleteUserInChannelBinding.inflate(inflater, parent, false)
                UserInChannelViewHolder(binding)
            }

            else -> null
        }
    }

    /**
     * Returns true for null or any other item type, so any recycled holder is accepted for those.
     */
    private fun ViewHolder.canBind(autocomplete: Autocomplete?): Boolean = when (autocomplete) {
        is Hashtag -> this is HashtagViewHolder
        is SlashCommand -> this is SlashCommandViewHolder
        is ChatUserEntity -> this is UserInChannelViewHolder
        else -> true
    }

    class HashtagViewHolder(val binding: ItemAutocompleteHashtagBinding) :
        ViewHolder(binding.root)

    class SlashCommandViewHolder(val binding: ItemAutocompleteSlashBinding) :
        ViewHolder(binding.root)

    class UserInChannelViewHolder(val binding: ItemAutocompleteUserInChannelBinding) :
        ViewHolder(binding.root)

    /**
     * Sealed so the when in getView covers all three holders; RecyclerView.ViewHolder supplies
     * itemView.
     */
    sealed class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private fun bind(binding: ItemAutocompleteHashtagBinding, autocomplete: Autocomplete?) {
        binding.hashtag.text = (autocomplete as? Hashtag).toString()
    }

    private fun bind(binding: ItemAutocompleteSlashBinding, autocomplete: Autocomplete?) {
        binding.command.text = (autocomplete as? SlashCommand).toString()
    }

    private fun bind(
        binding: ItemAutocompleteUserInChannelBinding,
        autocomplete: Autocomplete?
    ) {
        // A non-user item leaves the row untouched.
        val user = autocomplete as? ChatUserEntity ?: return
        // @all and @here entries take a separate path with no avatar and a visible description.
        if (user.isMentionAtAll || user.isMentionAtHere) {
            bindHereOrAll(binding, user)
        } else {
            bindUser(binding, user)
        }
    }

    private fun bindHereOrAll(
        binding: ItemAutocompleteUserInChannelBinding,
        user: ChatUserEntity
    ) {
        // Recycled rows may have shown the header and avatar for a regular user, so they are
        // hidden here; bindUser undoes the opposite way.
        binding.notInChannelTitle.visibility = View.GONE
        binding.layoutMention.layoutAvatar.root.visibility = View.GONE
        bindHereOrAllName(binding, user)
        binding.layoutMention.desc.visibility = View.VISIBLE
        binding.layoutMention.desc.text = user.profile?.description
    }

    private fun bindHereOrAllName(
        binding: ItemAutocompleteUserInChannelBinding,
        user: ChatUserEntity
    ) = with(binding.layoutMention.name) {
        // For a username of "all" this builds "@all", with both spans covering indices 0 to 4.
        val spannable = SpannableStringBuilder()
        val username = "@${user.username}"
        val mentionSpan = when {
            user.isMentionAtAll -> GeneralMentionSpan.All(username)
            else -> GeneralMentionSpan.Here(username)
        }
        val boldSpan = StyleSpan(Typeface.BOLD)

        // Both starts are 0 because the builder is still empty; the two spans cover the same
        // range.
        val boldStart = spannable.length
        val mentionStart = spannable.length
        spannable.append(username)
        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start joins the span and text
        // appended at the end does not.
        spannable.setSpan(
            mentionSpan, mentionStart, spannable.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            boldSpan, boldStart, spannable.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Sets an immutable copy, so later edits to the builder cannot change the shown text.
        text = SpannedString(spannable)
    }

    private fun bindUser(
        binding: ItemAutocompleteUserInChannelBinding,
        user: ChatUserEntity
    ) {
        // The not-in-channel header is shown only for users flagged with hasNotInChannelHeader.
        binding.notInChannelTitle.visibility = when {
            user.hasNotInChannelHeader -> View.VISIBLE
            else -> View.GONE
        }
        bindUserAvatar(binding, user)
        binding.layoutMention.name.text = user.displayName
        // Hides the description that bindHereOrAll may have left visible on a recycled row.
        binding.layoutMention.desc.visibility = View.GONE
    }

    private fun bindUserAvatar(
        binding: ItemAutocompleteUserInChannelBinding,
        user: ChatUserEntity
    ) {
        // A null avatarVersion becomes zero through orZero, which sends the user to the last
        // branch below.
        val avatarVersion = user.avatarVersion.orZero()
        binding.layoutMention.layoutAvatar.root.visibility = View.VISIBLE

        // Disabled is checked first, so a disabled user gets the disabled avatar even when an
        // avatar version exists.
        when {
            user.isDisabled -> {
                binding.layoutMention.layoutAvatar.setDisabledUserAvatar(user.displayName)
            }

            avatarVersion > 0L -> {
                binding.layoutMention.layoutAvatar.setActivatedUserAvatar(
                    AvatarLoader.Model.UserAvatar(
                        user.userId,
                        avatarVersion,
                        "S",
                        userEntry
                    ),
                    fragment,
                    user.isOnline
                )
            }

            else -> {
                binding.layoutMention.layoutAvatar.setActivatedUserAvatar(
                    user.displayName,
                    user.dsmUid.orZero(),
                    user.isOnline
                )
            }
        }
    }

    /**
     * Implemented by the hosting fragment; after each publish it gets the number of ChatUserEntity
     * rows in the result.
     */
    interface CallBacks {
        fun getAutoCompleteUserCount(itemCount: Int)
    }

    override fun getFilter(): Filter {
        // Each call builds a new Filter, but all of them share _autoCompleteFilter's state.
        return object : Filter() {
            /**
             * Under Android's Filter contract this runs on a worker thread and only computes
             * results; the adapter state is changed in publishResults.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val result = FilterResults()

                val keyWord = constraint?.toString().orEmpty().trim()
                // A null constraint (the view filters its text too short to complete with null), a
                // blank or whitespace-only one returns results with null values, which
                // publishResults turns into an empty list.
                if (keyWord.isNotEmpty()) {
                    val sortedSuggestions = _autoCompleteFilter.filter(keyWord)
                    result.values = sortedSuggestions
                    result.count = sortedSuggestions.size
                }

                return result
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Stays 0 when there are no results.
                var userCount = 0
                val result = results?.values as? List<Autocomplete>
                if (result == null) {
                    _autoCompleteFilter.setResult(emptyList())
                } else {
                    _autoCompleteFilter.setResult(result)
                    // Only user rows count, @all and @here included, e.g. 2 hashtags and 3 users
                    // give 3.
                    userCount = result.filterIsInstance<ChatUserEntity>().size
                }

                // Refreshes after setResult so getCount and getItem already see the new list.
                this@AutocompleteAdapter.notifyDataSetChanged()
                _callBacks?.getAutoCompleteUserCount(userCount)
            }
        }
    }
}
