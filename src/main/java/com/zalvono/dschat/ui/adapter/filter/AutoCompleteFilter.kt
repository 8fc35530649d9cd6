/*
 * Holds the sources for in-message autocomplete (hashtags, slash commands, users, and ids of users
 * not in the channel) next to a cached result list. Callers fill the sources with the set methods,
 * then call filter with text that starts with a trigger character. That first character picks the
 * source, and the rest is matched case-insensitively. filter never writes the cached result;
 * setResult and clearResult manage it separately. User filtering also rewrites
 * hasNotInChannelHeader on the ChatUserEntity objects given to setUsers.
 */
package com.zalvono.dschat.ui.adapter.filter

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.Autocomplete
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.data.model.SlashCommand

class AutoCompleteFilter {
    /**
     * filter inputs
     */
    private val _hashTags = ArrayList<Hashtag>()
    private val _slashCommands = ArrayList<SlashCommand>()
    private val _users = ArrayList<ChatUserEntity>()
    /**
     * Looked up with contains for each matched human user, a linear scan per check.
     */
    private val _notInChannelUserIds = ArrayList<Int>()

    /**
     * control flags
     */
    private var _slashCommandEnable = true

    /**
     * cached result
     */
    private val _result = ArrayList<Autocomplete>()

    /**
     * Each setter replaces the stored content rather than appending to it.
     */
    fun setHashTags(hashTags: List<Hashtag>) {
        _hashTags.clear()
        _hashTags.addAll(hashTags)
    }

    fun setSlashCommands(slashCommands: List<SlashCommand>) {
        _slashCommands.clear()
        _slashCommands.addAll(slashCommands)
    }

    fun setSlashCommandEnable(slashCommandEnable: Boolean) {
        _slashCommandEnable = slashCommandEnable
    }

    fun setUsers(users: List<ChatUserEntity>) {
        _users.clear()
        _users.addAll(users)
    }

    fun setNotInChannelUserIds(notInChannelUserIds: List<Int>) {
        _notInChannelUserIds.clear()
        _notInChannelUserIds.addAll(notInChannelUserIds)
    }

    /**
     * results
     */
    val result: List<Autocomplete>
        get() = _result

    /**
     * size of result
     */
    val size: Int
        get() = _result.size

    /**
     * set result after filter
     */
    fun setResult(result: List<Autocomplete>) {
        // Copies the elements, so later changes to the argument do not reach result, which exposes
        // this backing list directly.
        _result.clear()
        _result.addAll(result)
    }

    /**
     * clear result
     */
    fun clearResult() {
        _result.clear()
    }

    /**
     * filter by input
     */
    fun filter(input: String): List<Autocomplete> {
        val result = ArrayList<Autocomplete>()
        // Returns before substring(1), which would throw on an empty string.
        if (input.isEmpty()) return result

        // discard the starting character
        val subInput = input.substring(1)

        // Only '#', '@' and '/' trigger a search: "#and" searches hashtags for "and", while "x",
        // or "/help" with slash commands disabled, yields an empty list.
        if (input.startsWith("#")) {
            return filterHashtags(subInput)
        } else if (input.startsWith("@")) {
            return filterUsers(subInput)
        } else if (input.startsWith("/") && _slashCommandEnable) {
            return filterSlashCommands(subInput)
        }
        return emptyList()
    }

    /**
     * filter hashtags by suffix
     */
    private fun filterHashtags(subInput: String): List<Autocomplete> {
        // "dev" matches "Android-DEV"; at most the first 25 matches, in stored order, are
        // returned.
        val hashtags = _hashTags.filter { it.hashtag.contains(subInput, true) }
        // limit the hashtag list size
        return hashtags.take(MAX_HASHTAG_ITEM_COUNT)
    }

    private fun filterUsers(subInput: String): List<Autocomplete> {
        val users = _users.filter {
            it.username.contains(subInput, true) ||
                    it.nickname.contains(subInput, true)
        }
        // Runs on every user search, so the header flags always reflect the latest input, not an
        // earlier one.
        updateFirstNotInChannelUser(users)
        // don't limit size. just return result list
        return users
    }

    private fun filterSlashCommands(subInput: String): List<Autocomplete> =
        _slashCommands.filter { it.commend.contains(subInput, true) }

    /**
     * Flags the first human match whose id is in the not-in-channel list and clears every other
     * match. For matched ids 4, 9 and 12 with not-in-channel ids [9, 12], only user 9 is flagged
     * if human.
     */
    private fun updateFirstNotInChannelUser(users: List<ChatUserEntity>) {
        val notInChannelUser =
            users.firstOrNull { it.isHuman && _notInChannelUserIds.contains(it.userId) }
        // When no such user is found, hasNotInChannelHeader flags of the filtered users are
        // cleared.
        if (notInChannelUser != null) {
            // Compared by id, so every entry sharing that id gets the flag.
            val notInChannelUserId = notInChannelUser.userId
            users.forEach {
                it.hasNotInChannelHeader = it.userId == notInChannelUserId
            }
        } else {
            users.forEach { it.hasNotInChannelHeader = false }
        }
    }

    companion object {
        /**
         * Only hashtags are capped; user and slash command results are returned whole.
         */
        private const val MAX_HASHTAG_ITEM_COUNT = 25
    }
}
