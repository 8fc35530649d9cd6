/*
 * Turns chat system-event posts into readable, styled text in a recycler system row.
 * bindSystemEvent picks a binder from the event string, covering bots, team and channel
 * membership, channel close and update, pins, votes, deletions and welcome. Most binders look up
 * the users or channel they need on the io scheduler, fill localized templates with bold spans,
 * and set the text on the main thread. Each asynchronous binding stores its Disposable in the
 * shared _viewHolderSubMap under the holder and removes it when the stream terminates, so the
 * map's owner can cancel work for that holder. Pin events also load the pinned post and pass it to
 * the ChannelViewBinder, held weakly, to fill the holder's sub layout.
 */
package com.zalvono.dschat.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.model.PostSystem
import com.zalvono.dschat.data.local.room.entity.model.PostSystemExtra
import com.zalvono.dschat.data.local.room.entity.model.PostSystemExtraUpdateInfo
import com.zalvono.dschat.data.model.isPublicOrPrivate
import com.zalvono.dschat.databinding.ItemChunkMessageBinding
import com.zalvono.dschat.ext.formatPluralWithPlaceholders
import com.zalvono.dschat.ext.formatWithPlaceholders
import com.zalvono.dschat.ext.getReplacedString
import com.zalvono.dschat.ext.setTextColorByRes
import com.zalvono.dschat.ui.adapter.recycler.ChannelAdapter
import com.zalvono.dschat.ui.adapter.recycler.viewholder.IViewHolderSubscribable
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import com.zalvono.dschat.ui.state.post.message.PostSystemChannelJoinOrDisjoinMessage
import com.zalvono.dschat.ui.state.post.message.PrincipalScope
import com.zalvono.dschat.util.ChatUtil
import com.zalvono.dschat.widget.span.PostSpan
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * The user and channel lookups run through _accountManager, and names follow the preferences.
 * _viewHolderSubMap is shared with the caller and holds at most one Disposable per holder, so each
 * new store replaces the earlier entry. The binder is held weakly, so a pin result that arrives
 * after the binder has been collected skips adding the sub layout.
 */
class ChannelViewBinderSystemMessageHelper(
        private val _channelId: Int,
        private val _fragment: Fragment,
        internal val _accountManager: AccountManager,
        private val _preferencesHelper: PreferencesHelper,
        private val _channelNameHelper: ChannelNameHelper,
        internal val _viewHolderSubMap: MutableMap<IViewHolderSubscribable, Disposable>,
        private val _channelViewBinder: WeakReference<ChannelViewBinder>
) {
    companion object {
        /**
         * Falls back to an empty tag when the class has no simple name.
         */
        internal val TAG = ChannelViewBinderSystemMessageHelper::class.simpleName ?: ""
        /**
         * Most principal names listed by name in a join or leave message; the rest are only
         * counted. With 7 principals, 5 names are shown and 2 are counted.
         */
        private const val CROWD_AMOUNT = 5
    }

    /**
     * Read from preferences on every access, so a change to the preferred name format applies on
     * the next bind without rebuilding the helper.
     */
    private val format get() = _preferencesHelper.preferUsernameFormat

    /**
     * Also read on every access; passed to the group-name and channel-name helpers that build
     * default names from member lists.
     */
    private val selfId get() = _preferencesHelper.myUserId

    /**
     * Entry point for every system row. Holders are reused, so each call first resets the parts of
     * the row that earlier binds may have changed, and then dispatches on the event name. Rows
     * whose post has no system payload are left untouched.
     */
    fun bindSystemEvent(holder: ChannelAdapter.SystemHolder, post: ChatPostEntity) {
        val system = post.system ?: return //非系統訊息，直接return
        // Hidden by default; only the pin path and bindSubLayout make the sub section visible
        // again.
        holder.binding.subSection.visibility = View.GONE
        // Undoes hideSystemMessage: a holder last used for a welcome.nativeapp row has height 0
        // and would stay invisible if it were not restored to WRAP_CONTENT here.
        holder.binding.root.layoutParams?.let {
            if (it.height == 0) {
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                holder.binding.root.layoutParams = it
            }
        }

        // The member_group create and delete events reuse the join and leave binders;
        // resolvePrincipalScope later tells team events apart by this same event string.
        when (system.event) {
            "bot.add" -> bindBotAdd(holder, system)

            "bot.delete" -> bindBotDelete(holder, system)

            "bot.reset" -> bindBotReset(holder, system)

            "bot.set_disabled" -> bindBotSetDisabled(holder, system)

            "team.delete" -> bindTeamDelete(holder, system)

            "team.kick" -> bindTeamKick(holder, system)

            "channel.kick" -> bindChannelKick(holder, system)

            "channel.disjoin" -> bindChannelDisjoin(holder, system)

            "channel.join" -> bindChannelJoin(holder, system)

            "channel.member_group.create" -> bindChannelJoin(holder, system)

            "channel.member_group.delete" -> bindChannelDisjoin(holder, system)

            "team.member_group.create" -> bindChannelJoin(holder, system)

            "team.member_group.delete" -> bindChannelDisjoin(holder, system)

            "channel.close" -> bindChannelClose(holder, system)

            "channel.update" -> bindChannelUpdate(holder, system)

            "channel.archive.synobot" -> bindChannelArchiveSynobot(holder, system)

            "user.delete" -> bindUserDelete(holder, system)

            "post.pin" -> bindPostPin(holder, system)

            "post.vote.close" -> bindPostVoteClose(holder, system)

            "post.vote.update" -> bindPostVoteUpdate(holder, system)

            "post.vote.delete" -> bindPostVoteDelete(holder, system)

            "post.delete_by_channel_owner" -> bindPostDeleteByChannelOwner(holder, system)

            "welcome.message" -> bindWelcomeMessage(holder, system)

            "welcome.nativeapp" -> hideSystemMessage(holder)

            else -> {
                // Unknown events are logged and shown as a generic unsupported line instead of
                // being left blank.
                Log.e(TAG, "system event - ${system.event}")
                bindNotSupport(holder)
            }
        }
    }

    private fun bindChannelJoin(holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        internalBindChannelJoinOrDisjoin(true, holder, postSystem)
    }

    private fun bindChannelDisjoin(holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        internalBindChannelJoinOrDisjoin(false, holder, postSystem)
    }

    /**
     * Runs the user query and the channel lookup in parallel. combineLatest emits once both
     * sources have emitted, and each source emits at most once, so the view is set at most once.
     * If the channel is not found its source completes empty, combineLatest completes without
     * emitting, and the view's text stays unchanged. The combiner reorders the values into
     * (channel, trigger user, targets).
     */
    private fun internalBindChannelJoinOrDisjoin(isJoin: Boolean, holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        // With no message view there is nothing to render, so no query is started.
        val messageView = holder.message ?: return

        val triggerUserAndTargetUserListObs = queryTriggerAndTargetUserList(
                triggerUserId = postSystem.triggerUserId,
                targetUserIdList = postSystem.targetUserIdList
        )
        val channelObs = queryOrFetchChannelFromList(postSystem.channelId)

        val disposable = Observable.combineLatest(
                        triggerUserAndTargetUserListObs,
                        channelObs,
                        {p, c -> Triple(c, p.first, p.second)}
                )
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate {
                    // Clears the holder's entry once the stream completes or fails, so the map
                    // does not keep finished work.
                    _viewHolderSubMap.remove(holder)
                }
                .subscribe(
                        {
                            val channel = it.first
                            internalBindChannelJoinOrDisjoinMessage(isJoin, messageView, postSystem, it.second, it.third, channel)
                        },
                        { Log.e(TAG, "internalBindChannelJoinOrDisjoin failed", it) }
                )
        // Stored so the map's owner can dispose this work if the holder is rebound before it
        // finishes.
        _viewHolderSubMap[holder] = disposable
    }

    /**
     * Builds the final line. User names in the preferred format come first, followed by member
     * group names. At most CROWD_AMOUNT of them are joined with ", " into one bold span, and the
     * wording is then chosen by join or leave, by channel type and by crowd size.
     */
    private fun internalBindChannelJoinOrDisjoinMessage(
            isJoin: Boolean,
            messageView: TextView,
            postSystem: PostSystem,
            triggerUser: ChatUserEntity?,
            targetUserList: List<ChatUserEntity>,
            channel: ChatChannelEntity) {
        val targetUserNameList = targetUserList.map {
            it.getPreferredName(format)
        }
        // Groups are appended after users, so when there are many users the group names are the
        // first to be cut off by the crowd limit.
        val extraMemberInfoList = postSystem.extra?.memberGroupInfoList.orEmpty().map {
            it.groupName
        }

        val principalDisplay = buildPrincipalDisplay(targetUserNameList, extraMemberInfoList)

        // The bold span covers the whole joined list, separators included.
        val bindMessage = buildStyledBoldText(
                principalDisplay.displayNameList.joinToString(", ")
        )

        // The channel type selects between channel wording and chat wording, both here and when
        // the scope is resolved.
        val isPublicOrPrivate = channel.isPublicOrPrivate()
        val messageInStringFormat = buildChannelJoinOrDisjoinMessageString(
                isJoin = isJoin,
                isPublicOrPrivate = isPublicOrPrivate,
                context = messageView.context,
                postSystem = postSystem,
                triggerUser = triggerUser,
                targetMessage = bindMessage,
                principalCount = principalDisplay.totalCount,
                crowdOtherCount = principalDisplay.crowdOtherCount
        )
        // false because the message already carries spans; parsing it as HTML would drop them.
        setMessageViewHtmlAndTextColor(messageView, messageInStringFormat, false)
    }

    /**
     * With 4 users and 3 groups the list has 7 entries: the first 5 (4 users and 1 group) are
     * displayed, totalCount is 7 and crowdOtherCount is 2. With 3 names crowdOtherCount is -2,
     * which callers read as not crowded.
     */
    private fun buildPrincipalDisplay(
            userNameList: List<String>,
            groupNameList: List<String>
    ): PrincipalDisplay {
        val principalNameList = userNameList + groupNameList
        val displayNameList = principalNameList.take(CROWD_AMOUNT)
        val totalCount = principalNameList.size
        val crowdOtherCount = totalCount - CROWD_AMOUNT
        return PrincipalDisplay(displayNameList, totalCount, crowdOtherCount)
    }

    /**
     * Chooses one of four template shapes, with or without a trigger user and crowded or not, and
     * fills placeholders by index. The plural quantity is the hidden count in crowded messages and
     * the total count otherwise.
     */
    private fun buildChannelJoinOrDisjoinMessageString(
            isJoin: Boolean,
            isPublicOrPrivate: Boolean,
            context: Context,
            postSystem: PostSystem,
            triggerUser: ChatUserEntity?,
            targetMessage: CharSequence,
            principalCount: Int,
            crowdOtherCount: Int
    ): CharSequence {
        //有訊息觸發才有觸發者名稱
        val hasTriggeredUser = postSystem.triggerUserId != null
        // Crowded only when more than CROWD_AMOUNT principals exist; exactly 5 gives 0 and uses
        // the plain list.
        val isOverCrowdAmount = crowdOtherCount > 0

        // One plural resource is picked for each combination of trigger presence, crowding, scope
        // and direction, so all four branches below format with formatPluralWithPlaceholders.
        val messageRes = PostSystemChannelJoinOrDisjoinMessage.getChannelJoinOrDisjoinMessageRes(
                hasTriggerUser = hasTriggeredUser,
                isOverCrowd = isOverCrowdAmount,
                scope = resolvePrincipalScope(postSystem, isJoin, isPublicOrPrivate),
                isJoin = isJoin
        )

        if (hasTriggeredUser) {
            val triggerUserMessage = getTriggerUsernameMessage(context, postSystem, triggerUser, convertToBold = true)
            // Placeholder 1 gets the trigger user, 2 the name list, and any later one the hidden
            // count. With 8 principals the quantity and the count are both 3.
            if (isOverCrowdAmount) {
                return context.formatPluralWithPlaceholders(
                        pluralResId = messageRes,
                        quantity = crowdOtherCount
                ) { index, _ ->
                    when (index) {
                        1 -> triggerUserMessage
                        2 -> targetMessage
                        else -> crowdOtherCount
                    }
                }
            }
            // Placeholder 1 gets the trigger user and the others get the names. With 2 principals
            // the plural form for 2 is chosen.
            return context.formatPluralWithPlaceholders(
                    pluralResId = messageRes,
                    quantity = principalCount
            ) { index, _ ->
                when (index) {
                    1 -> triggerUserMessage
                    else -> targetMessage
                }
            }
        }

        // Without a trigger user the name list moves to placeholder 1, and later placeholders get
        // the hidden count.
        if (isOverCrowdAmount) {
            val overCrowdArgs = crowdOtherCount
            return context.formatPluralWithPlaceholders(
                    pluralResId = messageRes,
                    quantity = overCrowdArgs
            ) { index, _ ->
                when (index) {
                    1 -> targetMessage
                    else -> crowdOtherCount
                }
            }
        }

        // Every placeholder receives the same bold name list.
        return context.formatPluralWithPlaceholders(
                pluralResId = messageRes,
                quantity = principalCount
        ) { _, _ ->
            targetMessage
        }
    }

    /**
     * TEAM is chosen when the event is a team member-group event or the extra flag for this
     * direction is set. Both are checked before the channel type, so a channel.join whose extra
     * has isTeamJoin set yields TEAM even in a public channel. Otherwise public and private
     * channels give CHANNEL, and any other channel gives CHAT.
     */
    private fun resolvePrincipalScope(
            postSystem: PostSystem,
            isJoin: Boolean,
            isPublicOrPrivate: Boolean
    ): PrincipalScope = if (isJoin) {
        if (postSystem.event == "team.member_group.create" || postSystem.extra?.isTeamJoin == true) {
            PrincipalScope.TEAM
        } else if (isPublicOrPrivate) {
            PrincipalScope.CHANNEL
        } else {
            PrincipalScope.CHAT
        }
    } else {
        if (postSystem.event == "team.member_group.delete" || postSystem.extra?.isTeamLeave == true) {
            PrincipalScope.TEAM
        } else if (isPublicOrPrivate) {
            PrincipalScope.CHANNEL
        } else {
            PrincipalScope.CHAT
        }
    }

    /**
     * Naming is left to PostSystem.getTriggerUsername with the current format; triggerUser is null
     * when the query did not identify one. Close-reason callers pass convertToBold false, because
     * bindChannelCloseReasonMessageIntoView bolds their whole reason string anyway.
     */
    internal fun getTriggerUsernameMessage(context: Context, postSystem: PostSystem, triggerUser: ChatUserEntity?, convertToBold: Boolean): CharSequence {
        val plainText = postSystem.getTriggerUsername(context, triggerUser, format)
        return if (convertToBold) {
            buildStyledBoldText(plainText)
        } else {
            plainText
        }
    }

    /**
     * ChatUtil joins the user names in the current format, and the result is bolded as a single
     * span.
     */
    private fun getConcatUsernameSystemBoldMessage(userList: List<ChatUserEntity>): CharSequence {
        return buildStyledBoldText(ChatUtil.getConcatUsernameSystemMessage(format, userList))
    }

    /**
     * A post without a team id takes the conversation path, which may query members to compose a
     * group name. A post with a team id takes the synchronous HTML path that shows channel and
     * team names.
     */
    private fun bindChannelKick(holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        val messageView = holder.message ?: return
        if (postSystem.teamId == null) {
            bindChannelKickInConversation(holder, messageView, postSystem)
        } else {
            bindChannelKickInChannel(messageView, postSystem)
        }
    }

    private fun bindChannelKickInConversation(
            holder: ChannelAdapter.SystemHolder,
            messageView: TextView,
            postSystem: PostSystem
    ) {
        val context = messageView.context
        // A non-empty custom group name makes the member lookup unnecessary, so an empty id list
        // is passed and only the trigger user is queried.
        val customGroupName = postSystem.channelName
        val memberIdList = if (customGroupName.isNotEmpty()) emptyList() else postSystem.memberIdList
        val disposable = queryTriggerAndTargetUserList(
                triggerUserId = postSystem.triggerUserId,
                targetUserIdList = memberIdList
        )
                .doAfterTerminate { _viewHolderSubMap.remove(holder) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val triggerUser = it.first
                    val memberList = it.second
                    val triggerUserMessage = getTriggerUsernameMessage(context, postSystem, triggerUser, convertToBold = true)
                    val groupNameBoldMessage = getGroupNameSystemBoldMessage(customGroupName, memberList)
                    // Placeholder 1 gets the trigger user and the others get the bold group name.
                    val message = context.formatWithPlaceholders(R.string.sys_chat_being_kicked) { index, _ ->
                        when (index) {
                            1 -> triggerUserMessage
                            else -> groupNameBoldMessage
                        }
                    }
                    setMessageViewHtmlAndTextColor(messageView, message, false)
                }, {
                    Log.e(TAG, "bindChannelKickInConversation failed", it)
                })
        _viewHolderSubMap[holder] = disposable
    }

    /**
     * Runs without a query; it builds an HTML string with getString, and
     * setMessageViewHtmlAndTextColor parses it with isConvertHtml true.
     */
    private fun bindChannelKickInChannel(
            messageView: TextView,
            postSystem: PostSystem
    ) {
        val context = messageView.context
        // A missing team name is passed to the template as an empty string.
        val teamName = postSystem.teamName.orEmpty()
        // This path renders through Html.fromHtml, so both names are HTML-escaped before being
        // wrapped in bold tags. Example: a channel "R&D" becomes "R&amp;D" inside the tags and
        // displays as "R&D".
        val channelAndTeamNameBoldMessage = toPlainTextBold(
                context.getString(R.string.formatted_with_parentheses, postSystem.channelName, teamName)
        )
        // The whole formatted string, template text included, goes through Html.fromHtml, so the
        // bold tags in the argument become styling.
        val message = context.getString(R.string.sys_channel_being_kicked, channelAndTeamNameBoldMessage)
        setMessageViewHtmlAndTextColor(messageView, message, true)
    }

    /**
     * Needs a message view, an extra and a channel that converts to an entity; otherwise it
     * returns and leaves the view unchanged. A reason other than the four handled also leaves the
     * view's text unchanged.
     */
    private fun bindChannelClose(holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        val messageView = holder.message ?: return
        val extra = postSystem.extra ?: return
        val channelEntity = extra.channel?.toChatChannelEntity() ?: return
        // Copying the post's team name onto the entity makes getChannelNameInAllCase append it to
        // the displayed name.
        postSystem.teamName?.let { channelEntity.teamName = it }
        // For DM or group chats the name is resolved asynchronously, so the reason binders run
        // inside this callback.
        displayChannelNameInAllCases(holder, channelEntity) { nameBoldMessage ->
            when (extra.reason) {
                "all_user_broken" -> bindChannelCloseByAllUserBroken(messageView, channelEntity, nameBoldMessage)
                "user_deleted" -> bindChannelCloseByUserDeleted(holder, postSystem, messageView, channelEntity, nameBoldMessage)
                "admin_toggle" -> bindChannelCloseByAdminToggle(messageView, channelEntity, nameBoldMessage)
                "user_trigger" -> bindChannelCloseByUserTrigger(holder, postSystem, messageView, channelEntity, nameBoldMessage)
            }
        }
    }

    /**
     * No lookup is needed; the reason string is chosen by channel type and passed on to be bolded
     * with the channel name.
     */
    @VisibleForTesting
    internal fun bindChannelCloseByAllUserBroken(messageView: TextView,
                                                 channelEntity: ChatChannelEntity,
                                                 channelNameBoldMessage: CharSequence) {
        val res = if (channelEntity.isPublicOrPrivate()) R.string.sys_close_reason_channel_all_user_broken else R.string.sys_close_reason_chat_all_user_broken
        val context = messageView.context
        val message = context.getString(res)
        bindChannelCloseReasonMessageIntoView(messageView, channelEntity, message, channelNameBoldMessage)
    }

    /**
     * Queries only the trigger user, because the target list is empty, and puts that user's plain
     * name into the reason text.
     */
    @VisibleForTesting
    internal fun bindChannelCloseByUserTrigger(holder: ChannelAdapter.SystemHolder,
                                               postSystem: PostSystem,
                                               messageView: TextView,
                                               channelEntity: ChatChannelEntity,
                                               channelNameBoldMessage: CharSequence) {
        val context = messageView.context
        val disposable = queryTriggerAndTargetUserList(
                triggerUserId = postSystem.triggerUserId,
                targetUserIdList = emptyList()
        )
                .doAfterTerminate { _viewHolderSubMap.remove(holder) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pair ->
                    val triggerUser = pair.first
                    // Kept plain, since the whole reason string is bolded later.
                    val triggerUserMessage = getTriggerUsernameMessage(context, postSystem, triggerUser, convertToBold = false)
                    val message = context.getString(
                            if (channelEntity.isPublicOrPrivate()) R.string.sys_close_reason_user_trigger_channel
                            else R.string.sys_close_reason_user_trigger_chat,
                            triggerUserMessage)
                    bindChannelCloseReasonMessageIntoView(messageView, channelEntity, message, channelNameBoldMessage)
                }, {
                    Log.e(TAG, "bindChannelCloseByUserTrigger failed", it)
                })
        _viewHolderSubMap[holder] = disposable
    }

    /**
     * Same flow as the user-trigger reason, but every placeholder of the user-deleted template
     * gets the trigger user's name.
     */
    @VisibleForTesting
    internal fun bindChannelCloseByUserDeleted(holder: ChannelAdapter.SystemHolder,
                                               postSystem: PostSystem,
                                               messageView: TextView,
                                               channelEntity: ChatChannelEntity,
                                               channelNameBoldMessage: CharSequence) {
        val context = messageView.context
        val disposable = queryTriggerAndTargetUserList(
                triggerUserId = postSystem.triggerUserId,
                targetUserIdList = emptyList()
        )
                .doAfterTerminate { _viewHolderSubMap.remove(holder) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pair ->
                    val triggerUser = pair.first
                    val triggerUserMessage = getTriggerUsernameMessage(context, postSystem, triggerUser, convertToBold = false)
                    val message = context.formatWithPlaceholders(R.string.sys_close_reason_user_deleted) { _, _ ->
                        triggerUserMessage
                    }
                    bindChannelCloseReasonMessageIntoView(messageView, channelEntity, message, channelNameBoldMessage)
                }, {
                    Log.e(TAG, "bindChannelCloseByUserDeleted failed: ", it)
                })
        _viewHolderSubMap[holder] = disposable
    }

    /**
     * Fixed reason text, with no lookup.
     */
    @VisibleForTesting
    internal fun bindChannelCloseByAdminToggle(messageView: TextView,
                                               channelEntity: ChatChannelEntity,
                                               channelNameBoldMessage: CharSequence) {
        val context = messageView.context
        val message = context.getString(R.string.sys_close_reason_admin_toggle)
        bindChannelCloseReasonMessageIntoView(messageView, channelEntity, message, channelNameBoldMessage)
    }

    /**
     * Shared final step for close messages: placeholder 1 gets the bold channel name, and any
     * other placeholder gets the reason wrapped in one bold span, so the entire reason shows bold.
     */
    @VisibleForTesting
    private fun bindChannelCloseReasonMessageIntoView(
            messageView: TextView,
            channel: ChatChannelEntity,
            reason: CharSequence,
            channelNameBoldMessage: CharSequence
    ) {
        val context = messageView.context
        val messageRes = if (channel.isPublicOrPrivate()) R.string.sys_channel_close else R.string.sys_chat_close
        val message = context.formatWithPlaceholders(messageRes) { index, _ ->
            when (index) {
                1 -> channelNameBoldMessage
                else -> buildStyledBoldText(reason)
            }
        }
        setMessageViewHtmlAndTextColor(
                messageView,
                message,
                false
        )
    }

    /**
     * A fresh builder has length 0, so the bold span covers the appended text exactly. Spans
     * already on the input are copied by append and kept. The result is an immutable
     * SpannedString.
     */
    private fun buildStyledBoldText(text: CharSequence): SpannedString = SpannableStringBuilder()
        .apply {
            val start = length
            append(text)
            setSpan(StyleSpan(Typeface.BOLD), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        .let { SpannedString(it) }

    /**
     * Combines the trigger user with the channel, after the channel's user list has been filled so
     * DM and group names can be composed. The message is built in map, on the thread of the source
     * that emitted last, and only setting the text moves to the main thread.
     */
    private fun bindChannelUpdate(holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        val messageView = holder.message ?: return
        val extra = postSystem.extra ?: return
        val context = messageView.context

        val triggerUserObs = queryTriggerAndTargetUserList(
                triggerUserId = postSystem.triggerUserId,
                targetUserIdList = postSystem.targetUserIdList
        )
        // The channel source is empty when the lookup finds nothing, and then no message is
        // produced.
        val channelObs = queryOrFetchChannelFromList(postSystem.channelId)
                .map{ _accountManager.channelEntry.updateUserListToConversationBlocking(it) }

        val disposable = Observable.combineLatest(
                triggerUserObs,
                channelObs,
                {p, c -> Pair(p.first, c)}
        )
                .map { pair ->
                    val triggerUser = pair.first
                    val triggerUserMessage = getTriggerUsernameMessage(context, postSystem, triggerUser, convertToBold = true)
                    val channelEntity = pair.second
                    getChannelUpdateExtraUpdateInfoMessage(context, triggerUserMessage, extra, channelEntity)
                }
                .doAfterTerminate { _viewHolderSubMap.remove(holder) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    setMessageViewHtmlAndTextColor(messageView, it, false)
                }, {
                    Log.e(TAG, "bindChannelUpdate failed: ", it)
                })
        _viewHolderSubMap[holder] = disposable
    }

    /**
     * Each update entry with attribute channel_name or purpose adds one sentence, separated from
     * the previous one by a single space; other attributes add nothing. The prefix starts empty,
     * so there is no leading space. For [channel_name, purpose] on a public channel the result is
     * "name sentence" + " " + "purpose sentence". An empty list yields empty text.
     */
    private fun getChannelUpdateExtraUpdateInfoMessage(context: Context, triggeredUserMessage: CharSequence, extra: PostSystemExtra, channelEntity: ChatChannelEntity): SpannedString {
        var prefix = ""
        return SpannableStringBuilder()
                .apply {
                    extra.updateInfoList.forEach {
                        when {
                            // The prefix becomes a space only after something has been appended.
                            it.attribute == "channel_name" -> append(prefix, getChannelUpdateExtraUpdateInfoChannelNameBoldMessage(context, triggeredUserMessage, it, channelEntity)).also { prefix = " " }
                            // A null result for DM or group chats appends nothing and leaves the
                            // prefix unchanged.
                            it.attribute == "purpose" -> getChannelUpdateExtraUpdateInfoPurposeBoldMessage(context, triggeredUserMessage, it, channelEntity)?.let {
                                append(prefix, it).also { prefix = " " }
                            }
                        }
                    }
                }
                .let { SpannedString(it) }
    }

    /**
     * Public and private channels show the new name as given. For a DM or group chat, an empty new
     * name means the custom name was cleared, so the computed display name is shown in bold
     * instead; a non-empty one is shown as given.
     */
    private fun getChannelUpdateExtraUpdateInfoChannelNameBoldMessage(context: Context, triggeredUserMessage: CharSequence, updateInfo: PostSystemExtraUpdateInfo, channelEntity: ChatChannelEntity): CharSequence {
        val messageRes: Int
        val templateArgs: CharSequence
        if (channelEntity.isPublicOrPrivate()) {
            templateArgs = buildStyledBoldText(updateInfo.new)
            messageRes = R.string.sys_update_channel_name
        } else {
            messageRes = R.string.sys_update_chat_name
            templateArgs =
                    if (updateInfo.new.isEmpty()) {
                        getBoldChannelNameInAllCases(context, channelEntity)
                    } else {
                        buildStyledBoldText(updateInfo.new)
                    }
        }

        return context.formatWithPlaceholders(messageRes) { index, _ ->
            when (index) {
                1 -> triggeredUserMessage
                else -> templateArgs
            }
        }
    }

    /**
     * Returns null for DM and group chats, which tells the caller to add no purpose sentence.
     */
    private fun getChannelUpdateExtraUpdateInfoPurposeBoldMessage(context: Context, triggeredUserMessage: CharSequence, updateInfo: PostSystemExtraUpdateInfo, channelEntity: ChatChannelEntity): CharSequence? {
        return if (channelEntity.isPublicOrPrivate()) {
            context.formatWithPlaceholders(R.string.sys_update_channel_purpose) { index, _ ->
                when (index) {
                    1 -> triggeredUserMessage
                    else -> buildStyledBoldText(updateInfo.new)
                }
            }
        } else {
            null
        }
    }

    /**
     * Renders this event with the same templates as a user-triggered close, once the channel name
     * is available. The user query is started inside the name callback.
     */
    private fun bindChannelArchiveSynobot(holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        val messageView = holder.message ?: return
        val extra = postSystem.extra ?: return
        val channelEntity = extra.channel?.toChatChannelEntity() ?: return
        val context = messageView.context
        postSystem.teamName?.let { channelEntity.teamName = it }
        displayChannelNameInAllCases(holder, channelEntity) { channelNameBoldMessage ->
            val disposable = queryTriggerAndTargetUserList(
                    triggerUserId = postSystem.triggerUserId,
                    targetUserIdList = emptyList()
            )
                    .doAfterTerminate { _viewHolderSubMap.remove(holder) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        val triggerUser = it.first
                        val triggerUserMessage = getTriggerUsernameMessage(context, postSystem, triggerUser, convertToBold = false)
                        val message = context.getString(
                                if (channelEntity.isPublicOrPrivate()) R.string.sys_close_reason_user_trigger_channel
                                else R.string.sys_close_reason_user_trigger_chat, triggerUserMessage)
                        bindChannelCloseReasonMessageIntoView(messageView, channelEntity, message, channelNameBoldMessage)
                    }, {
                        Log.e(TAG, "bindChannelArchiveSynobot failed", it)
                    })
            // Replaces any entry stored for this holder by the name lookup.
            _viewHolderSubMap[holder] = disposable
        }
    }

    /**
     * The team name comes from the post itself; null becomes an empty bold string.
     */
    private fun bindTeamKick(holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        val messageView = holder.message ?: return
        val context = messageView.context
        val disposable = queryTriggerAndTargetUserList(
                triggerUserId = postSystem.triggerUserId,
                targetUserIdList = emptyList()
        )
                .doAfterTerminate { _viewHolderSubMap.remove(holder) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val triggerUser = it.first
                    val triggerUserMessage = getTriggerUsernameMessage(context, postSystem, triggerUser, convertToBold = true)
                    val teamNameBoldMessage = buildStyledBoldText(postSystem.teamName.orEmpty())
                    val message = context.formatWithPlaceholders(R.string.sys_team_being_kicked) { index, _ ->
                        when (index) {
                            1 -> triggerUserMessage
                            else -> teamNameBoldMessage
                        }
                    }
                    setMessageViewHtmlAndTextColor(messageView, message, false)
                }, {
                    Log.e(TAG, "bindTeamKick failed: ", it)
                })
        _viewHolderSubMap[holder] = disposable
    }

    /**
     * Returns without binding when the extra holds no team to convert.
     */
    private fun bindTeamDelete(holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        val messageView = holder.message ?: return
        val team = postSystem.extra?.team?.toChatTeamEntity() ?: return
        val context = messageView.context
        val disposable = queryTriggerAndTargetUserList(
                triggerUserId = postSystem.triggerUserId,
                targetUserIdList = emptyList()
        )
                .doAfterTerminate { _viewHolderSubMap.remove(holder) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val triggerUser = it.first
                    val triggerUserMessage = getTriggerUsernameMessage(context, postSystem, triggerUser, convertToBold = true)
                    val teamNameBoldMessage = buildStyledBoldText(team.name)
                    val message = context.formatWithPlaceholders(R.string.sys_team_delete) { index, _ ->
                        when (index) {
                            1 -> triggerUserMessage
                            else -> teamNameBoldMessage
                        }
                    }
                    setMessageViewHtmlAndTextColor(messageView, message, false)
                }, {
                    Log.e(TAG, "bindTeamDelete failed: ", it)
                })
        _viewHolderSubMap[holder] = disposable
    }

    /**
     * Observes the pinned post, fetching it if needed, on the io scheduler. On success the sub
     * section is shown, the line gets a clickable span pointing at the post, and the post is
     * handed to the binder for the sub layout. On error a not-found placeholder is shown instead.
     */
    private fun bindPostPin(holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        val messageView = holder.message ?: return
        val disposable = _accountManager.postEntry.observeOnPostOrFetch(_channelId, postSystem.postId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doAfterTerminate {
                    _viewHolderSubMap.remove(holder)
                }
                .subscribe({ post: ChatPostEntity? ->
                    if (!_fragment.isAdded || post == null) { // Fragment is detached or post not found
                        return@subscribe
                    }

                    holder.binding.subSection.visibility = View.VISIBLE
                    // The PostSpan built in bindSystemEventMessageSpan carries the post's ids, so
                    // the line can be tied to the pinned post.
                    bindSystemEventMessageSpan(messageView, postSystem, R.string.sys_pin_post)
                    // If the binder has been collected the sub layout is left as it is.
                    _channelViewBinder.get()?.addSubLayout(holder.subLayout, post)
                }, {
                    Log.e(TAG, "bindPostPin failed", it)
                    // The error path checks the fragment too, because its views may already be
                    // gone.
                    if (!_fragment.isAdded) {
                        return@subscribe
                    }

                    holder.binding.subSection.visibility = View.VISIBLE
                    bindPinPostNotExist(holder)
                })
        _viewHolderSubMap[holder] = disposable
    }

    /**
     * The chunk layout is inflated without a parent and placed into the sub layout manually. The
     * sub layout is cleared first, so content from a reused holder does not remain. The message
     * text is built without the PostSpan factory, so the line has no post reference.
     */
    private fun bindPinPostNotExist(holder: ChannelAdapter.SystemHolder) {
        val messageView = holder.message ?: return
        val context = messageView.context

        val itemChunkMessageBinding = ItemChunkMessageBinding.inflate(LayoutInflater.from(context))
        itemChunkMessageBinding.message.setText(R.string.pin_post_not_found)
        itemChunkMessageBinding.urls.visibility = View.GONE

        messageView.text = context.getReplacedString(R.string.sys_pin_post)
        messageView.setTextColorByRes(R.color.colorOnSurfaceVariant)
        holder.subLayout.run {
            removeAllViews()
            addView(itemChunkMessageBinding.root)
        }
    }

    /**
     * Synchronous: sets the span text and clears any sub layout left by an earlier bind of this
     * holder.
     */
    private fun bindPostVoteUpdate(holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        val messageView = holder.message ?: return
        bindSystemEventMessageSpan(messageView, postSystem, R.string.sys_vote_updated)
        holder.subLayout.removeAllViews()
    }

    /**
     * Same as vote update, only with the closed-vote template.
     */
    private fun bindPostVoteClose(holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        val messageView = holder.message ?: return
        bindSystemEventMessageSpan(messageView, postSystem, R.string.sys_vote_closed)
        holder.subLayout.removeAllViews()
    }

    /**
     * Returns early unless the extra has a channel and a post that converts to an entity.
     * Placeholder 1 gets the trigger user's plain name, and the others get the bold channel name.
     */
    private fun bindPostVoteDelete(holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        val messageView = holder.message ?: return
        val extra = postSystem.extra ?: return
        val channelEntity = extra.channel?.toChatChannelEntity() ?: return
        extra.post?.toChatPostEntity() ?: return
        val context = messageView.context
        displayChannelNameInAllCases(holder, channelEntity) { nameBoldMessage ->
            val disposable = queryTriggerAndTargetUserList(
                    triggerUserId = postSystem.triggerUserId,
                    targetUserIdList = emptyList()
            )
                    .doAfterTerminate { _viewHolderSubMap.remove(holder) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        val triggerUser = it.first
                        val triggerUserMessage = getTriggerUsernameMessage(context, postSystem, triggerUser, convertToBold = false)
                        val message = context.formatWithPlaceholders(R.string.sys_post_delete_by_team_admin) { index, _ ->
                            when(index) {
                                1 -> triggerUserMessage
                                else -> nameBoldMessage
                            }
                        }
                        setMessageViewHtmlAndTextColor(messageView, message, false)
                    }, {
                        Log.e(TAG, "bindPostVoteDelete failed", it)
                    })
            _viewHolderSubMap[holder] = disposable
        }
    }

    /**
     * Needs no user query; the post's creation value is shown bold through toString, exactly as
     * stored. Placeholder 1 gets the channel name, and the others get that value.
     */
    private fun bindPostDeleteByChannelOwner(holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        val messageView = holder.message ?: return
        val extra = postSystem.extra ?: return
        val channelEntity = extra.channel?.toChatChannelEntity() ?: return
        val postEntity = extra.post ?: return
        val postCreateAt = postEntity.createAt ?: return
        val context = messageView.context
        displayChannelNameInAllCases(holder, channelEntity) { nameBoldMessage ->
            val message = context.formatWithPlaceholders(R.string.sys_post_delete_by_channel_owner) { index, _ ->
                when(index) {
                    1 -> nameBoldMessage
                    else -> buildStyledBoldText(postCreateAt.toString())
                }
            }
            setMessageViewHtmlAndTextColor(messageView, message, false)
        }
    }

    /**
     * The bold second argument is the nickname stored in the extra rather than a queried user.
     */
    private fun bindUserDelete(holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        val messageView = holder.message ?: return
        val extra = postSystem.extra ?: return
        val context = messageView.context
        val disposable = queryTriggerAndTargetUserList(
                triggerUserId = postSystem.triggerUserId,
                targetUserIdList = emptyList()
        )
                .doAfterTerminate { _viewHolderSubMap.remove(holder) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val triggerUser = it.first
                    val triggerUserMessage = getTriggerUsernameMessage(context, postSystem, triggerUser, convertToBold = true)
                    val botNameMessage = buildStyledBoldText(extra.nickname)
                    val message = context.formatWithPlaceholders(R.string.sys_delete_integration) { index, _ ->
                        when(index) {
                            1 -> triggerUserMessage
                            else -> botNameMessage
                        }
                    }
                    setMessageViewHtmlAndTextColor(messageView, message, false)
                }, {
                    Log.e(TAG, "bindUserDelete failed: ", it)
                })
        _viewHolderSubMap[holder] = disposable
    }

    private fun bindBotAdd(holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        bindIntegrationEvent(R.string.sys_add_integration, holder, postSystem)
    }

    private fun bindBotDelete(holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        bindIntegrationEvent(R.string.sys_delete_integration, holder, postSystem)
    }

    /**
     * Shared by bot add and delete: the trigger user fills placeholder 1, and every other
     * placeholder gets the bold concatenation of all target users that were found.
     */
    private fun bindIntegrationEvent(@StringRes messageRes: Int, holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        val messageView = holder.message ?: return
        val context = messageView.context
        val disposable = queryTriggerAndTargetUserList(
                triggerUserId = postSystem.triggerUserId,
                targetUserIdList = postSystem.targetUserIdList
        )
                .doAfterTerminate { _viewHolderSubMap.remove(holder) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val triggerUser = it.first
                    val triggerUserMessage = getTriggerUsernameMessage(context, postSystem, triggerUser, convertToBold = true)
                    val allUserListBoldMessage = getConcatUsernameSystemBoldMessage(it.second)
                    val message = context.formatWithPlaceholders(messageRes) { index, _ ->
                        when(index) {
                            1 -> triggerUserMessage
                            else -> allUserListBoldMessage
                        }
                    }
                    setMessageViewHtmlAndTextColor(messageView, message, false)
                }, {
                    Log.e(TAG, "bindIntegrationEvent failed: ", it)
                })
        _viewHolderSubMap[holder] = disposable
    }

    /**
     * Every placeholder gets the bold list of target user names.
     */
    private fun bindBotReset(holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        val messageView = holder.message ?: return
        val context = messageView.context
        val disposable = queryTriggerAndTargetUserList(
                triggerUserId = postSystem.triggerUserId,
                targetUserIdList = postSystem.targetUserIdList
        )
                .doAfterTerminate { _viewHolderSubMap.remove(holder) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val allUserListBoldMessage = getConcatUsernameSystemBoldMessage(it.second)
                    val message = context.formatWithPlaceholders(R.string.sys_reset_integration) { _, _ ->
                        allUserListBoldMessage
                    }
                    setMessageViewHtmlAndTextColor(messageView, message, false)
                }, {
                    Log.e(TAG, "bindBotReset failed: ", it)
                })
        _viewHolderSubMap[holder] = disposable
    }

    /**
     * extra.isDisabled chooses between the disable and enable templates; the bot name comes from
     * the extra's nickname.
     */
    private fun bindBotSetDisabled(holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        val messageView = holder.message ?: return
        val extra = postSystem.extra ?: return
        val context = messageView.context
        val disposable = queryTriggerAndTargetUserList(
                triggerUserId = postSystem.triggerUserId,
                targetUserIdList = emptyList()
        )
                .doAfterTerminate { _viewHolderSubMap.remove(holder) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val triggerUser = it.first
                    val triggerUserMessage = getTriggerUsernameMessage(context, postSystem, triggerUser, convertToBold = true)
                    val messageRes = if (extra.isDisabled) R.string.sys_disable_integration else R.string.sys_enable_integration
                    val botNameBoldMessage = buildStyledBoldText(extra.nickname)
                    val message = context.formatWithPlaceholders(messageRes) { index, _ ->
                        when(index) {
                            1 -> triggerUserMessage
                            else -> botNameBoldMessage
                        }
                    }
                    setMessageViewHtmlAndTextColor(messageView, message, false)
                }, {
                    Log.e(TAG, "bindBotSetDisabled failed: ", it)
                })
        _viewHolderSubMap[holder] = disposable
    }

    /**
     * Every placeholder of the welcome template gets the bold trigger user name.
     */
    private fun bindWelcomeMessage(holder: ChannelAdapter.SystemHolder, postSystem: PostSystem) {
        val messageView = holder.message ?: return
        val context = messageView.context
        val disposable = queryTriggerAndTargetUserList(
                triggerUserId = postSystem.triggerUserId,
                targetUserIdList = emptyList()
        )
                .doAfterTerminate { _viewHolderSubMap.remove(holder) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val triggerUser = it.first
                    val triggerUserMessage = getTriggerUsernameMessage(context, postSystem, triggerUser, convertToBold = true)
                    val message = context.formatWithPlaceholders(R.string.sys_welcome_in_myspace) { _, _ ->
                        triggerUserMessage
                    }
                    setMessageViewHtmlAndTextColor(messageView, message, false)
                }, {
                    Log.e(TAG, "bindWelcomeMessage failed: ", it)
                })
        _viewHolderSubMap[holder] = disposable
    }

    /**
     * The unsupported text is parsed as HTML, so markup in that resource is rendered.
     */
    private fun bindNotSupport(holder: ChannelAdapter.SystemHolder) {
        val messageView = holder.message ?: return
        val message = messageView.context.getString(R.string.sys_unsupported)
        setMessageViewHtmlAndTextColor(messageView, message, true)
    }

    /**
     * Collapses the row to zero height rather than changing its visibility; reassigning the params
     * makes the view lay itself out again, and bindSystemEvent restores the height when the holder
     * is rebound.
     */
    private fun hideSystemMessage(holder: ChannelAdapter.SystemHolder) {
        holder.binding.root.layoutParams.let {
            it.height = 0
            holder.binding.root.layoutParams = it
        }
    }

    /**
     * Like the pin path, but it also passes the thread id, and it shows the sub section and calls
     * the binder even when the post is null. Only a detached fragment stops it.
     */
    private fun bindSubLayout(holder: ChannelAdapter.SystemHolder, systemProp: PostSystem) {
        val disposable = _accountManager.postEntry.observeOnPostOrFetch(_channelId, systemProp.postId, systemProp.threadId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doAfterTerminate { _viewHolderSubMap.remove(holder) }
                .subscribe({ post: ChatPostEntity? ->
                    // Fragment is detached
                    if (!_fragment.isAdded) {
                        return@subscribe
                    }
                    holder.binding.subSection.visibility = View.VISIBLE
                    _channelViewBinder.get()?.addSubLayout(holder.subLayout, post)
                }, {
                    Log.e(TAG, "bindSubLayout failed: ", it)
                })
        _viewHolderSubMap[holder] = disposable
    }

    /**
     * Asks for the trigger id first and then the targets, all in one blocking query on the io
     * scheduler. The first result counts as the trigger user only if its id matches; otherwise the
     * trigger is null and every result is a target. For trigger 7 and targets [3, 4], results [7,
     * 3, 4] give (7, [3, 4]), while results [3, 4] give (null, [3, 4]).
     */
    internal fun queryTriggerAndTargetUserList(triggerUserId: Int?, targetUserIdList: List<Int>): Observable<Pair<ChatUserEntity?, List<ChatUserEntity>>> {
        val allUserIdList = listOfNotNull(triggerUserId) + targetUserIdList
        return Observable.fromCallable {
            _accountManager.userEntry.queryUserListBlocking(userIdList = allUserIdList)
        }
                .map {
                    val triggeredUser = if (triggerUserId != null && it.isNotEmpty() && it[0].userId == triggerUserId) it[0] else null
                    // subList returns a view over the query's list, not a copy.
                    val userList = if (triggeredUser != null) it.subList(1, it.size) else it
                    triggeredUser to userList
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * defer delays the blocking lookup or fetch until subscription, so it runs on the io
     * scheduler. A null channel becomes an empty Observable, which makes the combineLatest callers
     * complete without emitting.
     */
    private fun queryOrFetchChannelFromList(channelId: Int): Observable<ChatChannelEntity> {
        return Observable.defer {
            val channelEntity = _accountManager
                    .channelEntry
                    .queryBlockingOrFetchChannelFromList(channelId = channelId)
            when {
                channelEntity == null -> Observable.empty()
                else -> Observable.just(channelEntity)
            }
        }
                .subscribeOn(Schedulers.io())
    }

    private fun getGroupNameSystemBoldMessage(customGroupName: String, memberList: List<ChatUserEntity>): SpannedString {
        // An empty custom name is replaced by a default name composed from the members, the
        // current user id and the name format.
        val groupName = customGroupName.ifEmpty { ChatUtil.composeDefaultGroupName(memberList, selfId, format) }
        return buildStyledBoldText(groupName)
    }

    /**
     * With isConvertHtml true the message is flattened to a String and parsed with flag 0, the
     * legacy mode, so any spans it carried are lost. Only callers passing plain HTML strings use
     * true. Every caller gets the same text color.
     */
    @VisibleForTesting
    internal fun setMessageViewHtmlAndTextColor(messageView: TextView, message: CharSequence, isConvertHtml: Boolean) {
        messageView.text = if (isConvertHtml) Html.fromHtml(message.toString(), 0) else message
        messageView.setTextColorByRes(R.color.colorOnSurfaceVariant)
    }

    /**
     * The helper gives the base display name; a non-empty team name is added through the
     * parentheses template, with placeholder 1 as the name and any other as the team.
     */
    private fun getChannelNameInAllCase(channel: ChatChannelEntity, context: Context): CharSequence {
        val nameMessage = _channelNameHelper.displayNameInAllCases(channel, selfId, format)
        val teamName = channel.teamName
        return if (teamName.isEmpty()) {
            nameMessage
        } else {
            context.formatWithPlaceholders(R.string.formatted_with_parentheses) { index, _ ->
                when (index) {
                    1 -> nameMessage
                    else -> teamName
                }
            }
        }
    }

    /**
     * Produces the same styling as buildStyledBoldText: one bold span over the whole name.
     */
    @VisibleForTesting
    internal fun getBoldChannelNameInAllCases(context: Context, channel: ChatChannelEntity): CharSequence {
        return getChannelNameInAllCase(channel, context)
                .let {
                    SpannableStringBuilder()
                            .apply {
                                val start = length
                                append(it)
                                setSpan(StyleSpan(Typeface.BOLD), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            }
                }
                .let { SpannedString(it) }
    }

    /**
     * Public and private channels call back at once, on the caller's thread. DM and group chats
     * first fill the conversation's user list on the io scheduler and call back on the main
     * thread. crossinline is required because the lambda is invoked from inside the subscribe
     * lambda.
     */
    private inline fun displayChannelNameInAllCases(
            holder: ChannelAdapter.SystemHolder,
            channel: ChatChannelEntity,
            crossinline onBoldChannelNameRetrieved: (CharSequence) -> Unit
    ) {
        val context = holder.binding.root.context

        if (channel.isPublicOrPrivate()) { // Channel(Private/Public)
            onBoldChannelNameRetrieved(getBoldChannelNameInAllCases(context, channel))
        } else { // DM/GM
            val disposable = Observable.fromCallable {
                _accountManager.channelEntry.updateUserListToConversationBlocking(channel)
            }
                    .doAfterTerminate { _viewHolderSubMap.remove(holder) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        onBoldChannelNameRetrieved(getBoldChannelNameInAllCases(context, it))
                    }, {
                        Log.e(TAG, "displayChannelNameInAllCases failed", it)
                    })
            // The map holds this name lookup until the callback stores the disposable of its own
            // query.
            _viewHolderSubMap[holder] = disposable
        }
    }

    /**
     * For each group the string helper replaces, the factory builds a PostSpan keyed by the group
     * text and carrying the event, post, thread and channel ids of the system post.
     */
    private fun bindSystemEventMessageSpan(messageView: TextView, postSystem: PostSystem, @StringRes messageRes: Int) {
        val bindMessage = messageView.context.getReplacedString(messageRes) { _, group ->
            PostSpan(
                    clickableKey = group.toString(),
                    event = postSystem.event,
                    postId = postSystem.postId,
                    threadId = postSystem.threadId,
                    channelId = postSystem.channelId
            )
        }
        setMessageViewHtmlAndTextColor(messageView, bindMessage, false)
    }

    /**
     * Used only on the HTML rendering path; the <b> tags become styling when the message is
     * parsed.
     */
    private fun toBold(message: String): String {
        return "<b>$message</b>"
    }

    /**
     * Escaping comes before wrapping, so only the added tags are read as markup.
     */
    private fun toPlainTextBold(message: String): String {
        return toBold(toPlainText(message))
    }

    private fun toPlainText(message: String): String {
        return TextUtils.htmlEncode(message)
    }

    /**
     * Output of buildPrincipalDisplay: the names to show, the count of all principals, and how
     * many exceed CROWD_AMOUNT, which is zero or negative when none do.
     */
    private data class PrincipalDisplay(
            val displayNameList: List<String>,
            val totalCount: Int,
            val crowdOtherCount: Int
    )
}
