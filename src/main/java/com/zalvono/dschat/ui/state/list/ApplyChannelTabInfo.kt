/*
 * Builds rows for the channel tabs a channel is not already applied to, as ApplyChannelTabInfo
 * values. newListInstance picks the user's tab order for the channel's kind through
 * getTabOrderList, strips fixed tabs and the applied tab with getRemainedChannelTabIdList, then
 * maps each remaining ID to a row, looking custom tabs up in channelTabMap. Every row carries the
 * same resolved channel name. equals and hashCode are overridden together, so rows with the same
 * text but different CharSequence styling compare and hash alike.
 */
package com.zalvono.dschat.ui.state.list

import android.content.Context
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatChannelTabEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserTabEntity
import com.zalvono.dschat.data.model.isPublicOrPrivate
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.lang3.builder.HashCodeBuilder

/**
 * Each row pairs a tab with the channel's shown name: itemId is the ID from the order list, and
 * channelTabId is the stored tab's ID, or 0 for a fixed tab.
 */
data class ApplyChannelTabInfo(
        val itemId: Long,
        val channelTabId: Long,
        val tabName: String,
        val displayName: String,
        val channelName: CharSequence
) {

    // channelName is compared by content, since it may be a styled CharSequence
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApplyChannelTabInfo) return false
        return itemId == other.itemId &&
                channelTabId == other.channelTabId &&
                tabName == other.tabName &&
                displayName == other.displayName &&
                channelName.contentEquals(other.channelName)
    }

    /**
     * Hashes every field with HashCodeBuilder, turning CharSequences into Strings first, so the
     * hash depends only on text and two instances equal under contentEquals always get the same
     * hash.
     */
    override fun hashCode(): Int {
        val builder = HashCodeBuilder(17, 31)
        // tabName and displayName are already Strings, so only channelName changes form here; the
        // Long IDs are appended as boxed values.
        arrayOf<Any>(itemId, channelTabId, tabName, displayName, channelName).forEach {
            if (it is CharSequence) {
                builder.append(it.toString())
            } else {
                builder.append(it)
            }
        }
        return builder.build()
    }

    companion object {

        /**
         * Returns an empty list when the user has no tab order for this channel kind; otherwise
         * one row per remaining ID that resolves to a tab, in tabOrderList order.
         */
        suspend fun newListInstance(
                context: Context,
                channel: ChatChannelEntity,
                channelNameHelper: ChannelNameHelper,
                preferencesHelper: PreferencesHelper,
                channelTabMap: Map<Long, ChatChannelTabEntity>,
                userTabMap: Map<String, ChatUserTabEntity>
        ): List<ApplyChannelTabInfo> {
            // Runs the mapping on the Default dispatcher, so the caller's thread is not held while
            // names and strings are resolved.
            return withContext(Dispatchers.Default) {
                val tabOrderList = getTabOrderList(channel, userTabMap) ?: return@withContext emptyList()
                // A channel with no channelTabId passes 0, so only an ID equal to 0 would then be
                // excluded as applied. Example: order [ID_ALL, 5, 7] with channelTabId 5 leaves
                // [7].
                val remainedChannelTabIdList = getRemainedChannelTabIdList(
                        tabOrderList = tabOrderList,
                        appliedChannelTabId = channel.channelTabId ?: 0
                )
                // Resolved once, outside the loop, and shared by every row.
                val channelName = channelNameHelper.displayNameInAllCases(
                        channel,
                        preferencesHelper.myUserId,
                        preferencesHelper.preferUsernameFormat
                )
                // mapNotNull means a custom ID with no entry in channelTabMap yields no row rather
                // than a blank one.
                remainedChannelTabIdList.mapNotNull { itemId ->
                    when (itemId) {
                        // 寫死的 tab
                        ChatChannelTabEntity.ID_ALL -> {
                            // Fixed tabs have no stored row: channelTabId is 0, tabName is the
                            // localized label, and displayName wraps that label in the
                            // default_tab_name format; the other fixed branches below follow the
                            // same shape.
                            context.getString(R.string.tab_all).let { tabName ->
                                ApplyChannelTabInfo(
                                        itemId = itemId,
                                        channelTabId = 0,
                                        tabName = tabName,
                                        displayName = context.getString(
                                                R.string.default_tab_name,
                                                tabName
                                        ),
                                        channelName = channelName
                                )
                            }
                        }
                        ChatChannelTabEntity.ID_GROUP -> {
                            context.getString(R.string.tab_group).let { tabName ->
                                ApplyChannelTabInfo(
                                        itemId = itemId,
                                        channelTabId = 0,
                                        tabName = tabName,
                                        displayName = context.getString(
                                                R.string.default_tab_name,
                                                tabName
                                        ),
                                        channelName = channelName
                                )
                            }
                        }
                        ChatChannelTabEntity.ID_ONE_ON_ONE -> {
                            context.getString(R.string.tab_direct).let { tabName ->
                                ApplyChannelTabInfo(
                                        itemId = itemId,
                                        channelTabId = 0,
                                        tabName = tabName,
                                        displayName = context.getString(
                                                R.string.default_tab_name,
                                                tabName
                                        ),
                                        channelName = channelName
                                )
                            }
                        }
                        ChatChannelTabEntity.ID_BOT -> {
                            context.getString(R.string.tab_bot).let { tabName ->
                                ApplyChannelTabInfo(
                                        itemId = itemId,
                                        channelTabId = 0,
                                        tabName = tabName,
                                        displayName = context.getString(
                                                R.string.default_tab_name,
                                                tabName
                                        ),
                                        channelName = channelName
                                )
                            }
                        }
                        else -> channelTabMap[itemId]?.let { tab ->
                            ApplyChannelTabInfo(
                                    itemId = itemId,
                                    channelTabId = tab.channelTabId,
                                    tabName = tab.name,
                                    displayName = tab.name,
                                    channelName = channelName
                            )
                        }
                    }
                }
            }
        }

        /**
         * Public and private channels read the "team" order and any other channel reads the "chat"
         * order; null means there is no entry for that key, which newListInstance turns into an
         * empty result.
         */
        internal fun getTabOrderList(
                channel: ChatChannelEntity,
                userTabMap: Map<String, ChatUserTabEntity>
        ): List<Long>? {
            val key = when {
                channel.isPublicOrPrivate() -> "team"
                else -> "chat"
            }
            return userTabMap[key]?.tabOrderList
        }

        // Drops the fixed tabs (-1, -2, -3, -4) and the tab the channel is already applied to
        internal fun getRemainedChannelTabIdList(
                tabOrderList: List<Long>,
                appliedChannelTabId: Long
        ): List<Long> {
            // Keeps the input order; fixed IDs map to null and vanish in mapNotNull, as does every
            // ID equal to appliedChannelTabId, so all copies of that ID are removed while other
            // duplicates stay.
            return tabOrderList.mapNotNull { itemId ->
                when (itemId) {
                    ChatChannelTabEntity.ID_ALL -> null
                    ChatChannelTabEntity.ID_GROUP -> null
                    ChatChannelTabEntity.ID_ONE_ON_ONE -> null
                    ChatChannelTabEntity.ID_BOT -> null
                    else -> {
                        if (appliedChannelTabId != itemId) {
                            itemId
                        } else {
                            null
                        }
                    }
                }
            }
        }
    }
}
