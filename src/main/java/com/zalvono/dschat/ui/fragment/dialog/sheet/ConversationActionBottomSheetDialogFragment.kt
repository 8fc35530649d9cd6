/*
 * Shows a bottom sheet with one conversation's avatar and name and the actions that apply to it:
 * star, tab moves, mute, hide or show, leave and unsubscribe. The five inputs come from the
 * arguments written by newInstance, and each is read lazily. onCreateView inflates the binding and
 * fills it in a fixed order: avatar and name, then button visibility and listeners, then dividers.
 * The dividers come last because they read the visibility the earlier steps leave behind. A click
 * reports an Action to the resolved Callback and dismisses the sheet, and a channel disjoin event
 * also dismisses it.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.event.ChannelDisjoinEvent
import com.zalvono.dschat.databinding.FragmentConversationActionBottomSheetBinding
import com.zalvono.dschat.ext.setActivatedUserAvatar
import com.zalvono.dschat.ext.setChatbotAvatar
import com.zalvono.dschat.ext.setDisabledUserAvatar
import com.zalvono.dschat.ext.setGroupAvatar
import com.zalvono.dschat.ext.setSynobotAvatar
import com.zalvono.dschat.ext.setTextColorByRes
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.ui.adapter.recycler.fragment.type.ConversationListFragmentStateType
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.state.conversation.ConversationBadge
import com.zalvono.dschat.ui.state.conversation.ConversationInfo
import com.zalvono.dschat.ui.state.conversation.ConversationVisibility
import com.zalvono.dschat.ui.state.list.ChannelTabContext
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.disjoin.ChatEventBus
import com.zalvono.dschat.util.disjoin.IChannelDisjoinPlugin
import com.zalvono.dschat.util.udc.UdcValue
import javax.inject.Inject
import kotlinx.coroutines.flow.SharedFlow
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ConversationActionBottomSheetDialogFragment :
    BaseBottomSheetDialogFragment(),
    IChannelDisjoinPlugin {
    /**
     * Supplies channelDisjoinEventFlow for the disjoin plugin contract. It must be injected before
     * that flow is read.
     */
    @Inject
    lateinit var _chatEventBus: ChatEventBus

    /**
     * Passed into every AvatarLoader.Model.UserAvatar built in setAvatarAndName.
     */
    @Inject
    lateinit var _userEntry: UserEntry

    /**
     * Assigned once in onCreateView. The helper methods take the binding as a parameter and do not
     * read this field.
     */
    private var _binding: FragmentConversationActionBottomSheetBinding by viewBinding()

    /**
     * A null arguments bundle, a missing key or a null parcel read all fall through to the
     * IllegalArgumentException. The fragment therefore only works when built through newInstance.
     * The four properties below follow the same pattern for their own keys.
     */
    private val _info: ConversationInfo by unsafeLazy {
        arguments?.let {
            if (it.containsKey(ARG_CONVERSATION_INFO)) {
                BundleCompat.getParcelable(it, ARG_CONVERSATION_INFO, ConversationInfo::class.java)
            } else {
                null
            }
        } ?: throw IllegalArgumentException(Unit.toString())
    }

    /**
     * Picks which of star/unstar and hide/show applyVisibility removes.
     */
    private val _visibility: ConversationVisibility by unsafeLazy {
        arguments?.let {
            if (it.containsKey(ARG_CONVERSATION_VISIBILITY)) {
                BundleCompat.getParcelable(it, ARG_CONVERSATION_VISIBILITY, ConversationVisibility::class.java)
            } else {
                null
            }
        } ?: throw IllegalArgumentException(Unit.toString())
    }

    /**
     * Only ConversationBadge.Mute is told apart, and it flips the mute and unmute rows in
     * applyBadge.
     */
    private val _badge: ConversationBadge by unsafeLazy {
        arguments?.let {
            if (it.containsKey(ARG_CONVERSATION_BADGE)) {
                BundleCompat.getParcelable(it, ARG_CONVERSATION_BADGE, ConversationBadge::class.java)
            } else {
                null
            }
        } ?: throw IllegalArgumentException(Unit.toString())
    }

    /**
     * Supplies customTabCount and, for the Custom variant, tabName to setContentTab. It is also
     * handed unchanged to the three tab actions.
     */
    private val _channelTabContext: ChannelTabContext by unsafeLazy {
        arguments?.let {
            if (it.containsKey(ARG_CHANNEL_TAB_CONTEXT)) {
                BundleCompat.getParcelable(it, ARG_CHANNEL_TAB_CONTEXT, ChannelTabContext::class.java)
            } else {
                null
            }
        } ?: throw IllegalArgumentException(Unit.toString())
    }

    /**
     * Selects the branch in setContentTab that decides which tab rows appear.
     */
    private val _stateType: ConversationListFragmentStateType by unsafeLazy {
        arguments?.let {
            if (it.containsKey(ARG_STATE_TYPE)) {
                BundleCompat.getParcelable(it, ARG_STATE_TYPE, ConversationListFragmentStateType::class.java)
            } else {
                null
            }
        } ?: throw IllegalArgumentException(Unit.toString())
    }

    // Resolved from the parent fragment first, then from the host context.
    private val _callback: Callback? by object : ReadOnlyProperty<Fragment, Callback?> {
        // getValue runs on every read, so each click looks up the callback afresh rather than
        // using a stored one. When it yields null, the ?. call skips both the action and the
        // dismissal, and the sheet stays open.
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Callback? {
            return parentFragment?.validate() as? Callback
                ?: context as? Callback
        }
    }

    /**
     * Reading this forces _info, so it throws if the conversation info argument is absent.
     */
    override val watchedChannelId: Int
        get() = _info.channelId

    override val channelDisjoinEventFlow: SharedFlow<ChannelDisjoinEvent>
        get() = _chatEventBus.channelDisjoinEventFlow

    /**
     * The three tab rows. hideContentTab hides them as a group, and they also count toward the
     * primary group used for the first divider.
     */
    private fun getContentTabList(binding: FragmentConversationActionBottomSheetBinding) =
        with(binding) {
            listOf(addTab, moveTab, removeFromTab)
        }

    /**
     * The primary group is the star and unstar rows plus the tab rows. setDividerVisibility
     * compares it against the secondary group.
     */
    private fun getContentPrimaryList(binding: FragmentConversationActionBottomSheetBinding) =
        with(binding) {
            listOf(star, unstar) + getContentTabList(this)
        }

    /**
     * The secondary group sits between the two dividers.
     */
    private fun getContentSecondaryList(binding: FragmentConversationActionBottomSheetBinding) =
        with(binding) {
            listOf(mute, unMute, hide, show)
        }

    /**
     * The tertiary group. Any visible member of it turns dividerShow on.
     */
    private fun getContentTertiaryList(binding: FragmentConversationActionBottomSheetBinding) =
        with(binding) {
            listOf(leave, unsubscribe)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // setAllButtons must run before setDividerVisibility, or the divider check would see the
        // inflated defaults instead of the final rows.
        _binding = FragmentConversationActionBottomSheetBinding.inflate(inflater, container, false).apply {
            setAvatarAndName(this)
            setAllButtons(this)
            setDividerVisibility(this)
        }

        return _binding.root
    }

    private fun setAvatarAndName(binding: FragmentConversationActionBottomSheetBinding) =
        with(binding) {
            // Resets the title style first, so only a disabled bot or a disabled one-on-one ends
            // up italic.
            name.setTextAppearance(R.style.TextAppearance_App_AF1_Title)
            when (val info = _info) {
                is ConversationInfo.Bot -> {
                    if (info.isDisabled) {
                        name.setTextAppearance(R.style.TextAppearance_App_AF1_Title_Italic)
                    }
                    // A positive avatarVersion means a loaded avatar; 0 or below uses the default
                    // chatbot avatar. A disabled bot only changes its text style and still loads
                    // its avatar.
                    if (info.avatarVersion > 0L) {
                        layoutAvatar.setChatbotAvatar(
                            AvatarLoader.Model.UserAvatar(
                                info.chatbotId,
                                info.avatarVersion,
                                "S",
                                _userEntry
                            ),
                            this@ConversationActionBottomSheetDialogFragment
                        )
                    } else {
                        layoutAvatar.setChatbotAvatar()
                    }
                }

                is ConversationInfo.MySpace -> layoutAvatar.setSynobotAvatar()
                is ConversationInfo.Group -> layoutAvatar.setGroupAvatar(
                    info.count,
                    info.channelId
                )

                is ConversationInfo.OneOnOne -> {
                    // Disabled is checked before avatarVersion. A disabled user with avatarVersion
                    // 5 still gets the disabled avatar built from the name.
                    if (info.isDisabled) {
                        name.setTextAppearance(R.style.TextAppearance_App_AF1_Title_Italic)
                        layoutAvatar.setDisabledUserAvatar(info.name)
                    } else if (info.avatarVersion > 0L) {
                        layoutAvatar.setActivatedUserAvatar(
                            AvatarLoader.Model.UserAvatar(
                                info.userId,
                                info.avatarVersion,
                                "S",
                                _userEntry
                            ),
                            this@ConversationActionBottomSheetDialogFragment,
                            info.isOnline
                        )
                    } else {
                        // With no avatar version, the avatar is drawn from the name and dsmUid,
                        // still showing the online state.
                        layoutAvatar.setActivatedUserAvatar(
                            info.name,
                            info.dsmUid,
                            info.isOnline
                        )
                    }
                }
            }
            // setTextAppearance can change the text color, so the color is set after every style
            // call above.
            name.setTextColorByRes(R.color.colorOnSurface)
        }

    private fun hideContentTab(binding: FragmentConversationActionBottomSheetBinding) =
        with(binding) {
            getContentTabList(this).forEach {
                it.visibility = View.GONE
            }
        }

    private fun setContentTab(binding: FragmentConversationActionBottomSheetBinding) =
        with(binding) {
            // All tab rows start hidden, so only the branches below can reveal one. With
            // customTabCount 0 the function returns and none appear.
            hideContentTab(this)

            val totalCustomTab = _channelTabContext.customTabCount
            if (totalCustomTab == 0) return@with

            when (_stateType) {
                ConversationListFragmentStateType.All -> {
                    // For example, a Default context with 1 custom tab shows addTab. A Custom
                    // context with 1 custom tab hides it, and with 2 custom tabs shows it.
                    addTab.visibility =
                        if (_channelTabContext is ChannelTabContext.Default ||
                            totalCustomTab > 1
                        ) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                }

                ConversationListFragmentStateType.Direct,
                ConversationListFragmentStateType.Group,
                ConversationListFragmentStateType.Bot -> {
                    // In these three states moveTab is shown whenever at least one custom tab
                    // exists.
                    moveTab.visibility = View.VISIBLE
                }

                is ConversationListFragmentStateType.Custom -> {
                    (_channelTabContext as? ChannelTabContext.Custom)?.tabName?.let { tabName ->
                        removeFromTab.visibility = View.VISIBLE
                        // removeFromTab appears only when the context is Custom with a non-null
                        // tabName. Otherwise it stays hidden from hideContentTab.
                        removeFromTab.text = getString(R.string.remove_from_tab, tabName)
                    }
                    // moveTab needs at least two custom tabs here. With exactly 1 it stays hidden.
                    moveTab.visibility = if (totalCustomTab > 1) View.VISIBLE else View.GONE
                }

                // In the Hidden state every tab row stays hidden.
                ConversationListFragmentStateType.Hidden -> Unit
            }
        }

    private fun setAllButtons(binding: FragmentConversationActionBottomSheetBinding) =
        with(binding) {
            // applyVisibility only sets GONE, so a row keeps its inflated visibility unless a step
            // hides it. applyBadge runs last and sets both mute and unMute explicitly, so it has
            // the final say on those two rows.
            applyVisibility(this, _visibility)
            applyInfo(this, _info)
            applyBadge(this, _badge)
        }

    private fun applyInfo(binding: FragmentConversationActionBottomSheetBinding, info: ConversationInfo) =
        with(binding) {
            // The name text is set here, while its style and color come from setAvatarAndName.
            name.text = info.name
            when (info) {
                is ConversationInfo.MySpace -> applyInfoMySpace(this)
                is ConversationInfo.OneOnOne -> applyInfoOneOnOne(this)
                is ConversationInfo.Group -> applyInfoGroup(this, info)
                is ConversationInfo.Bot -> applyInfoBot(this, info)
            }
            // The tab rows are decided after the type-specific step, so they do not depend on it.
            setContentTab(this)
            // Listeners for the shared rows are attached here. Leave and unsubscribe listeners are
            // attached only in the Group and Bot branches, which are the only ones that leave
            // those rows visible.
            setCommonActionListeners(this, info)
        }

    private fun applyInfoMySpace(binding: FragmentConversationActionBottomSheetBinding) =
        with(binding) {
            // My Space gets no tertiary actions and no hide or show rows, even after
            // applyVisibility has run.
            hideContentTertiary(this)
            show.visibility = View.GONE
            hide.visibility = View.GONE
            mute.setText(R.string.mute_myspace)
            unMute.setText(R.string.unmute_myspace)
        }

    private fun applyInfoOneOnOne(binding: FragmentConversationActionBottomSheetBinding) =
        with(binding) {
            // For a one-on-one chat leave is hidden as well, so no tertiary row remains.
            internalSetHumanConversation(this)
            hideContentTertiary(this)
        }

    private fun applyInfoGroup(
        binding: FragmentConversationActionBottomSheetBinding,
        info: ConversationInfo.Group
    ) =
        with(binding) {
            // Only unsubscribe is hidden for groups, so leave stays visible and receives the
            // listener below.
            internalSetHumanConversation(this)
            leave.setOnClickListener {
                // The click is recorded before the callback runs, whether or not a callback
                // resolves.
                UdcHelper.recordUserClick(UdcValue.UserClick.ConversationActionLeave)
                _callback?.actionAndDismiss(Action.Leave(info))
            }
        }

    private fun internalSetHumanConversation(binding: FragmentConversationActionBottomSheetBinding) =
        with(binding) {
            // Shared by one-on-one and group conversations. It hides unsubscribe and switches the
            // four labels to conversation wording.
            unsubscribe.visibility = View.GONE
            mute.setText(R.string.mute_conversation)
            unMute.setText(R.string.unmute_conversation)
            hide.setText(R.string.hide_conversation)
            show.setText(R.string.show_conversation)
        }

    private fun applyInfoBot(
        binding: FragmentConversationActionBottomSheetBinding,
        info: ConversationInfo.Bot
    ) = with(binding) {
        // Bots keep unsubscribe as their only tertiary action and lose leave.
        leave.visibility = View.GONE
        mute.setText(R.string.mute_bot)
        unMute.setText(R.string.unmute_bot)
        hide.setText(R.string.hide_bot)
        show.setText(R.string.show_bot)
        unsubscribe.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.ConversationActionUnsubscribe)
            _callback?.actionAndDismiss(
                Action.Unsubscribe(info)
            )
        }
    }

    /**
     * Starred leaves unstar and hide. Visible leaves star and hide. Hidden leaves star and show.
     */
    private fun applyVisibility(binding: FragmentConversationActionBottomSheetBinding, visibility: ConversationVisibility) =
        with(binding) {
            when (visibility) {
                ConversationVisibility.Starred -> {
                    star.visibility = View.GONE
                    show.visibility = View.GONE
                }

                ConversationVisibility.Visible -> {
                    unstar.visibility = View.GONE
                    show.visibility = View.GONE
                }

                ConversationVisibility.Hidden -> {
                    unstar.visibility = View.GONE
                    hide.visibility = View.GONE
                }
            }
        }

    private fun applyBadge(binding: FragmentConversationActionBottomSheetBinding, badge: ConversationBadge) =
        with(binding) {
            // Any badge other than Mute shows mute and hides unMute.
            if (badge is ConversationBadge.Mute) {
                mute.visibility = View.GONE
                unMute.visibility = View.VISIBLE
            } else {
                mute.visibility = View.VISIBLE
                unMute.visibility = View.GONE
            }
        }

    private fun setCommonActionListeners(
        binding: FragmentConversationActionBottomSheetBinding,
        info: ConversationInfo
    ) =
        with(binding) {
            // Only star, hide and mute record a click event before the callback. Each action
            // carries the same info, and the tab actions also carry _channelTabContext.
            star.setOnClickListener {
                UdcHelper.recordUserClick(UdcValue.UserClick.ConversationActionStar)
                _callback?.actionAndDismiss(
                    Action.Star(info)
                )
            }
            unstar.setOnClickListener {
                _callback?.actionAndDismiss(
                    Action.Unstar(info)
                )
            }
            addTab.setOnClickListener {
                _callback?.actionAndDismiss(
                    Action.AddTab(
                        info,
                        _channelTabContext
                    )
                )
            }
            moveTab.setOnClickListener {
                _callback?.actionAndDismiss(
                    Action.MoveTab(
                        info,
                        _channelTabContext
                    )
                )
            }
            removeFromTab.setOnClickListener {
                _callback?.actionAndDismiss(
                    Action.RemoveFromTab(
                        info,
                        _channelTabContext
                    )
                )
            }
            hide.setOnClickListener {
                UdcHelper.recordUserClick(UdcValue.UserClick.ConversationActionHide)
                _callback?.actionAndDismiss(
                    Action.Hide(info)
                )
            }
            show.setOnClickListener {
                _callback?.actionAndDismiss(
                    Action.Show(info)
                )
            }
            mute.setOnClickListener {
                UdcHelper.recordUserClick(UdcValue.UserClick.ConversationActionMute)
                _callback?.actionAndDismiss(
                    Action.Mute(info)
                )
            }
            unMute.setOnClickListener {
                _callback?.actionAndDismiss(
                    Action.UnMute(info)
                )
            }
        }

    private fun hideContentTertiary(binding: FragmentConversationActionBottomSheetBinding) =
        with(binding) {
            // Called for My Space and one-on-one conversations, which show neither leave nor
            // unsubscribe.
            leave.visibility = View.GONE
            unsubscribe.visibility = View.GONE
        }

    private fun setDividerVisibility(binding: FragmentConversationActionBottomSheetBinding) =
        with(binding) {
            // A row counts as shown unless it is GONE, so INVISIBLE would count as shown.
            val primaryTabGroupVisible =
                getContentPrimaryList(binding).any { it.visibility != View.GONE }
            val secondaryTabGroupVisible =
                getContentSecondaryList(binding).any { it.visibility != View.GONE }
            // Both groups must have a shown row. For example, My Space with zero custom tabs,
            // Visible state and no mute badge shows star and mute, so this divider appears.
            dividerMoveTab.visibility =
                if (primaryTabGroupVisible && secondaryTabGroupVisible) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            val tertiaryGroupVisible =
                getContentTertiaryList(binding).any { it.visibility != View.GONE }
            // In that same My Space case leave and unsubscribe are GONE, so dividerShow is hidden.
            dividerShow.visibility = if (tertiaryGroupVisible) View.VISIBLE else View.GONE
        }

    private fun Callback.actionAndDismiss(action: Action) {
        // The callback is notified before the dismiss, and dismissAllowingStateLoss still
        // dismisses after the host has saved its state.
        onConversationBottomSheetAction(action)
        dismissAllowingStateLoss()
    }

    override fun onChannelDisjoinEvent(event: ChannelDisjoinEvent) {
        // The event's contents are not inspected. Any event delivered here closes the sheet.
        dismissAllowingStateLoss()
    }

    /**
     * Each action carries the conversation it targets. Leave accepts only a Group and Unsubscribe
     * only a Bot, matching the only branches that create them.
     */
    sealed interface Action {
        data class Star(val info: ConversationInfo) : Action

        data class Unstar(val info: ConversationInfo) : Action

        data class AddTab(
            val info: ConversationInfo,
            val channelTabContext: ChannelTabContext
        ) : Action

        data class MoveTab(
            val info: ConversationInfo,
            val channelTabContext: ChannelTabContext
        ) : Action

        data class RemoveFromTab(
            val info: ConversationInfo,
            val channelTabContext: ChannelTabContext
        ) : Action

        data class Hide(val info: ConversationInfo) : Action

        data class Show(val info: ConversationInfo) : Action

        data class Mute(val info: ConversationInfo) : Action

        data class UnMute(val info: ConversationInfo) : Action

        data class Leave(val info: ConversationInfo.Group) : Action

        data class Unsubscribe(val info: ConversationInfo.Bot) : Action
    }

    companion object {
        /**
         * These keys tie newInstance to the lazy argument properties. Renaming one side alone
         * makes the matching property throw.
         */
        private const val ARG_CONVERSATION_INFO = "conversation_info"
        private const val ARG_CONVERSATION_VISIBILITY = "conversation_visibility"
        private const val ARG_CONVERSATION_BADGE = "conversation_badge"
        private const val ARG_CHANNEL_TAB_CONTEXT = "channel_tab_context"
        private const val ARG_STATE_TYPE = "state_type"

        /**
         * All five values are required. Omitting any of them would make the matching lazy property
         * throw on first read.
         */
        fun newInstance(
            conversationInfo: ConversationInfo,
            conversationVisibility: ConversationVisibility,
            conversationBadge: ConversationBadge,
            channelTabContext: ChannelTabContext,
            stateType: ConversationListFragmentStateType
        ): ConversationActionBottomSheetDialogFragment {
            return ConversationActionBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_CONVERSATION_INFO, conversationInfo)
                    putParcelable(ARG_CONVERSATION_VISIBILITY, conversationVisibility)
                    putParcelable(ARG_CONVERSATION_BADGE, conversationBadge)
                    putParcelable(ARG_CHANNEL_TAB_CONTEXT, channelTabContext)
                    putParcelable(ARG_STATE_TYPE, stateType)
                }
            }
        }
    }

    /**
     * Implemented by the parent fragment or the host context, and resolved through _callback on
     * each click.
     */
    interface Callback : LiveCallback {
        fun onConversationBottomSheetAction(action: Action)
    }
}
