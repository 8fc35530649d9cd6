/*
 * Renders hashtag and reaction chips through an ArrayAdapter, reusing each row's inflated binding
 * by keeping it in the root view's tag. getView picks the bind path from the item's type. Each
 * path sets the chip's text, calls updateChipAppearance with whether the current user created the
 * chip or reacted to it, and shows one view group while hiding the other. Visibility is set
 * explicitly on every bind, so a recycled view never keeps the layout of the chip it showed
 * before.
 */
package com.zalvono.dschat.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.model.Chip
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.data.model.Reaction
import com.zalvono.dschat.databinding.ItemChipBinding
import com.zalvono.dschat.ext.setTextColorByRes
import com.zalvono.dschat.R

class ChipAdapter(
    context: Context,
    preferencesHelper: PreferencesHelper,
    private val _reactionEmojiMap: Map<String, String>,
) : ArrayAdapter<Chip>(context, 0) {
    /**
     * Read once at construction, so chips are compared against the user id that was current at
     * that moment.
     */
    private val _myUserId = preferencesHelper.myUserId

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
    ): View {
        // A newly inflated row stores its binding in root.tag. A recycled convertView must be a
        // root inflated here, because its tag is cast back to ItemChipBinding without any check.
        val binding = if (convertView == null) {
            ItemChipBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false,
            ).apply {
                root.tag = this
            }
        } else {
            convertView.tag as ItemChipBinding
        }

        when (val item = getItem(position)) {
            is Hashtag -> bindHashtag(binding, item)
            is Reaction -> bindReaction(binding, item)
        }
        return binding.root
    }

    private fun bindHashtag(
        binding: ItemChipBinding,
        hashtagChip: Hashtag,
    ) {
        with(binding) {
            // Adds a leading #, so "news" is shown as "#news".
            hashtag.text = String.format("#%s", hashtagChip.hashtag)
            // The chip is highlighted when its creator is the current user.
            updateChipAppearance(binding, hashtagChip.creatorId == _myUserId)
            toHashtag(binding)
        }
    }

    private fun bindReaction(
        binding: ItemChipBinding,
        reactionChip: Reaction
    ) {
        // The chip's content is cleared and hidden when no user has reacted.
        if (reactionChip.userIdList.isNotEmpty()) {
            with(binding) {
                // Shows the mapped emoji for a known name and the raw emoji name otherwise.
                emoji.text =
                    _reactionEmojiMap[reactionChip.emojiName] ?: reactionChip.emojiName
                // The count is the number of reacting users, so three ids in userIdList show "3".
                number.text = reactionChip.userIdList.size.toString()
                updateChipAppearance(binding, reactionChip.userIdList.contains(_myUserId))
                toReaction(binding)
            }
        } else {
            with(binding) {
                emoji.text = ""
                number.text = ""
                hashtag.text = ""
                updateChipAppearance(binding, false)
                // Both groups are hidden, leaving an empty chip with the plain background.
                groupEmoji.visibility = View.GONE
                hashtag.visibility = View.GONE
            }
        }
    }

    private fun updateChipAppearance(
        binding: ItemChipBinding,
        isSelfChip: Boolean
    ) {
        // Own chips get chip_my_bg with the info color on the count, and all other chips get
        // chip_bg with the surface color.
        val (backgroundRes, textColorRes) = if (isSelfChip) {
            R.drawable.chip_my_bg to R.color.ac_156_info_600
        } else {
            R.drawable.chip_bg to R.color.colorOnSurface
        }
        binding.root.setBackgroundResource(backgroundRes)
        binding.number.setTextColorByRes(textColorRes)
    }

    private fun toReaction(binding: ItemChipBinding) {
        binding.groupEmoji.visibility = View.VISIBLE
        binding.hashtag.visibility = View.GONE
    }

    private fun toHashtag(binding: ItemChipBinding) {
        binding.hashtag.visibility = View.VISIBLE
        binding.groupEmoji.visibility = View.GONE
    }

    companion object {
        private val TAG: String = ChipAdapter::class.simpleName ?: ""
    }
}
