/*
 * Builds display strings and validates names for chats: it picks the user a post is attributed to,
 * composes default group names capped at 75 characters, builds bolded lists of names for system
 * messages, checks names, hashtags and emails against regexes, and adds the @here and @all
 * pseudo-users to mention lists. composeDefaultGroupName sorts through getUserComparator and hands
 * overflow to appendFirstUsernameOrRemainCount, which calls appendFirstUsername.
 * displayChannelName uses partitionDisplayName to split member names into self and others.
 */
package com.zalvono.dschat.util

import android.content.Context
import android.graphics.Typeface
import android.icu.text.BreakIterator
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission
import com.zalvono.dschat.data.model.IRole
import com.zalvono.dschat.data.model.PreferUsernameFormat
import com.zalvono.dschat.data.model.isAnonymous
import com.zalvono.dschat.data.model.isChatbot
import com.zalvono.dschat.data.model.isSynobot
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper
import com.zalvono.dschat.ui.state.admin.GeneralMentionValidator
import com.zalvono.dschat.util.comparator.AlphanumericComparator
import com.zalvono.dschat.util.comparator.BaseNonNullComparator

object ChatUtil {
    /**
     * Uses the same character set as the channel-name regex, apostrophe included, and is public so
     * other code can reuse the raw pattern.
     */
    const val INVALID_HASHTAG_PATTERN = "[~!@{}<>`|?#\$%^&*()+\\\\\\[\\]'\":;,/=]+"

    /**
     * Used with matches, so the whole string must fit: a local part, then "@", then either a
     * bracketed dotted group of four 1–3 digit numbers or dot-separated labels ending in at least
     * two letters.
     */
    private const val EMAIL_ADDRESS_PATTERN = "(([^<>()\\[\\]\\\\.,;:\\s@\"]+(\\.[^<>()\\[\\]\\\\.,;:\\s@\"]+)*)|(\".+\"))@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))"
    /**
     * Unlike the channel and hashtag sets, this one has no apostrophe, so "Bob's team" passes as a
     * group name but fails as a channel name.
     */
    private val INVALID_GROUP_NAME_REGEX = "[~!@{}<>`|?#\$%^&*()+\\\\\\[\\]\":;,/=]+".toRegex()
    private val INVALID_CHANNEL_NAME_REGEX = "[~!@{}<>`|?#\$%^&*()+\\\\\\[\\]'\":;,/=]+".toRegex()
    private val INVALID_HASHTAG_REGEX = INVALID_HASHTAG_PATTERN.toRegex()
    private val EMAIL_REGEX = EMAIL_ADDRESS_PATTERN.toRegex()

    /**
     * Posts without system info always use creatorId, as do system posts whose creatorId is not
     * -1.
     */
    @JvmStatic
    fun effectiveUserId(post: ChatPostEntity): Int {
        val creatorId = post.creatorId.orZero()
        val postSystem = post.system ?: return creatorId
        // normal messages
        if (creatorId != -1) return creatorId
        // Only reached when creatorId is -1; welcome and close events keep that -1, while other
        // events fall back to the first target user, then to the triggering user.
        return when (postSystem.event) {
            "welcome.message" -> creatorId
            "channel.close" -> creatorId
            // system message
            else -> postSystem.targetUserIdList.firstOrNull() ?: postSystem.triggerUserId.orZero()
        }
    }

    @JvmStatic
    fun composeDefaultGroupName(
        userList: List<ChatUserEntity>,
        selfId: Int,
        preferFormat: PreferUsernameFormat,
    ): CharSequence {
        val userComparator = getUserComparator(preferFormat)

        val (selfList, otherUserList) = userList.partition { it.userId == selfId }
        // The self user always goes last and is not sorted; everyone else is ordered by preferred
        // name in the chosen format.
        val sortedUserList = otherUserList.sortedWith(userComparator) + selfList

        val groupName = SpannableStringBuilder()
        var delimiter = ""
        for ((index, user) in sortedUserList.withIndex()) {
            val preferredName = user.getPreferredName(preferFormat)
            // Lengths are UTF-16 char counts. Example: "Alice, Bob" is 10 long, so the next name
            // fits if ", " plus that name adds at most 65.
            if (groupName.length + (delimiter + preferredName).length > CUSTOM_GROUP_NAME_SIZE_LIMIT) {
                // Stops at the first name that overflows; later, shorter names are never tried.
                appendFirstUsernameOrRemainCount(groupName, index, preferredName, sortedUserList)
                break
            }
            groupName.append(delimiter, preferredName)
            delimiter = ", "
        }
        return SpannedString(groupName)
    }

    @JvmStatic
    fun getConcatUsernameSystemMessage(
        preferUsernameFormat: PreferUsernameFormat,
        userList: List<ChatUserEntity>,
    ): CharSequence {
        val groupName = SpannableStringBuilder()
        var delimiter = ""
        for (user in userList) {
            val preferredName = user.getPreferredName(preferUsernameFormat)
            val boldSpan = StyleSpan(Typeface.BOLD)
            // start is taken before the delimiter is appended, so the bold span also covers the
            // preceding ", ".
            val start = groupName.length
            groupName.append(delimiter, preferredName)
            // With an exclusive end, text appended later does not extend this span, so each name
            // gets its own span.
            groupName.setSpan(boldSpan, start, groupName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            delimiter = ", "
        }
        return SpannedString(groupName)
    }

    private fun appendFirstUsernameOrRemainCount(
        targetBuilder: SpannableStringBuilder,
        currentIndex: Int,
        nextUsername: CharSequence,
        sortedUserList: List<ChatUserEntity>,
    ) {
        // Some names already fit, so the rest become a count. Example: 5 users with the overflow
        // at index 2 append " +3".
        if (currentIndex != 0) {
            targetBuilder.append(" +${sortedUserList.size - currentIndex}")
            return
        }
        appendFirstUsername(targetBuilder, nextUsername)
    }

    private fun appendFirstUsername(target: SpannableStringBuilder, nextUsername: CharSequence) {
        // Reached only when the very first name is longer than 75 chars, so offset 72 always falls
        // inside the text.
        val boundary = BreakIterator.getCharacterInstance()
            .apply { setText(nextUsername.toString()) }
        // keep room for the ellipsis without cutting a character in half
        val index =
            boundary.preceding(CUSTOM_GROUP_NAME_SIZE_LIMIT - ECLIPSE_SIZE)
        // -1 means no character boundary was found before offset 72; the name is then appended
        // whole, without an ellipsis.
        if (index == -1) {
            target.append(nextUsername)
            return
        }
        target.append(nextUsername.subSequence(0, index))
            .append("...")
    }

    private fun getUserComparator(preferFormat: PreferUsernameFormat): BaseNonNullComparator<ChatUserEntity> {
        val comparator = AlphanumericComparator()
        return object : BaseNonNullComparator<ChatUserEntity>() {
            // Compares preferred names with AlphanumericComparator; how nulls are handled is left
            // to BaseNonNullComparator.
            override fun compareNonNull(
                a: ChatUserEntity,
                b: ChatUserEntity,
            ): Int = comparator.compare(
                a.getPreferredName(preferFormat),
                b.getPreferredName(preferFormat)
            )
        }
    }

    /**
     * contains fails the name on any single forbidden character anywhere; an empty name has none,
     * so it passes.
     */
    fun validateGroupName(groupName: String): Boolean =
        !groupName.contains(INVALID_GROUP_NAME_REGEX)

    @JvmStatic
    fun validateChannelName(channelName: String): Boolean =
        !channelName.contains(INVALID_CHANNEL_NAME_REGEX)

    @JvmStatic
    fun validateHashtag(hashtag: String): Boolean = !hashtag.contains(INVALID_HASHTAG_REGEX)

    @JvmStatic
    fun validateEmail(email: String): Boolean = email.matches(EMAIL_REGEX)

    //Replaced with ChannelNameHelper::displayNameInAllCases instead
    @Deprecated("Replaced with ChannelNameHelper::displayNameInAllCases instead")
    @JvmStatic
    fun displayChannelName(
        context: Context,
        channel: ChatChannelEntity?,
        myUserId: Int,
        userEntry: UserEntry,
    ): String? {
        // Public and private channels show their own name; anonymous channels are named after
        // their members, chatbot channels after the first member who is not myUserId, and synobot
        // channels with a fixed string resource.
        if (channel == null) return null
        return when (channel.type) {
            "public", "private" -> channel.displayName
            "anonymous" -> {
                val memberIdList = channel.memberIdList
                val (displayName, myDisplayName) = partitionDisplayName(
                    memberIdList,
                    userEntry,
                    myUserId
                )
                // Only the other members' names are sorted, ignoring case; joinToString then
                // separates them with ", ".
                displayName.sortWith { d1, d2 -> d1.compareTo(d2, true) }
                // In a one-to-one channel only the other person is shown; with more than two
                // members the own name is appended last.
                if (memberIdList.size > 2) displayName.add(myDisplayName)
                displayName.joinToString()
            }

            "chatbot" -> userEntry.queryUserBlocking(channel.memberIdList.firstOrNull { it != myUserId }
                ?: -1)?.formalName.orEmpty()

            "synobot" -> context.getString(R.string.myspace)
            else -> null
        }
    }

    /**
     * Folds the member ids into other members' display names plus the own name. Ids that
     * queryUserBlocking returns null for are skipped, and the own name stays "" if not found. The
     * list is returned mutable so the caller can sort it and append.
     */
    private fun partitionDisplayName(
        memberIdList: List<Int>?,
        userEntry: UserEntry,
        myUserId: Int
    ): Pair<MutableList<String>, String> =
        memberIdList.orEmpty().fold(emptyList<String>() to "") { (d, m), userId ->
            userEntry.queryUserBlocking(userId)?.let { userChat ->
                if (userId == myUserId) d to userChat.displayName
                else (d + userChat.displayName) to m
            } ?: (d to m)
        }.let { (d, m) ->
            d.toMutableList() to m
        }

    @JvmStatic
    fun appendGeneralMentionIfNeeded(
        context: Context,
        users: List<ChatUserEntity>,
        channel: ChatChannelEntity,
        channelPermission: ChannelPermission?,
        channelPostPermissionHelper: ChannelPostPermissionHelper,
        validator: GeneralMentionValidator,
    ): List<ChatUserEntity> {
        // A Limit validator decides from the channel's total member count; NoLimit always enables
        // the mentions.
        val isEnabled = when (validator) {
            GeneralMentionValidator.NoLimit -> true
            is GeneralMentionValidator.Limit -> validator.validate(channel.totalMemberCount.orZero())
        }
        // disable @General for anonymous/chatbot/synobot
        if (channel.isAnonymous() || channel.isChatbot() || channel.isSynobot() || !isEnabled) return users

        // Here and all are checked separately, so a channel can offer either one, both or neither.
        val isAllowMentionHere = channelPostPermissionHelper.isAllowMentionHere(
            channel as IRole,
            channelPermission
        )
        val isAllowMentionAll = channelPostPermissionHelper.isAllowMentionAll(
            channel as IRole,
            channelPermission
        )
        // Copies the list, so the caller's list is never changed; the early return above hands
        // back the same list.
        val newUserList = users.toMutableList()
        if (isAllowMentionHere) newUserList.add(0, ChatUserEntity.createAtHereUser(context))
        // Both inserts go to index 0, so the result is @all, then @here, then the users.
        if (isAllowMentionAll) newUserList.add(0, ChatUserEntity.createAtAllUser(context))
        return newUserList
    }

    //
    // private constant
    //
    private const val CUSTOM_GROUP_NAME_SIZE_LIMIT = 75
    /**
     * Matches the three characters of the "..." that appendFirstUsername adds, so a cut name plus
     * the ellipsis stays within 75.
     */
    private const val ECLIPSE_SIZE = 3
}
