/*
 * Defines the values that event reports carry, grouped by kind: page view entries and tabs,
 * scheduled message choices, search fields and user clicks. Each constant's name is derived from
 * its own class, and Plain wraps any other value by its string form. The grouping sealed
 * interfaces let a caller accept only one kind of value, such as SearchField, while every value
 * still answers name through the same getter.
 */
package com.zalvono.dschat.util.udc

/**
 * The parameter values of the events. A constant is reported as its object's name in snake case
 * (ChannelActionHide gives "channel_action_hide"); a [Plain] value keeps its own type.
 */
sealed interface UdcValue : UdcConstant {
    /**
     * Computed from the runtime class's simple name on each read, so renaming an object changes
     * what is reported. The enclosing group is not part of the name, so SearchField.User gives
     * just "user".
     */
    val name: String get() = snakeCaseName()

    /**
     * A data class, so two Plain values are equal when their wrapped values are; name is the
     * value's toString(), so Plain(42) gives "42".
     */
    data class Plain(val any: Any) : UdcValue {
        override val name: String get() = any.toString()
    }

    /**
     * Its two subgroups, Entry and Tab, share their names with the Entry and Tab keys in UdcParam.
     */
    sealed interface PageView : UdcValue {
        sealed interface Entry : PageView {
            /**
             * Only the simple name is reported, so two objects in different groups with the same
             * name would give the same string; the names shown here are all distinct.
             */
            data object ChannelMember : Entry
            data object ChannelSetting : Entry
            data object TeamMember : Entry
            data object TeamSetting : Entry
            data object ShareExtension : Entry
        }

        sealed interface Tab : PageView {
            data object ConversationDirect : Tab
            data object ConversationGroup : Tab
            data object ConversationBot : Tab
            data object ConversationHidden : Tab
            data object TeamHidden : Tab
        }
    }

    /**
     * Reported as, for example, "tomorrow_morning" or "custom_time".
     */
    sealed interface ScheduleMessage : UdcValue {
        data object TomorrowMorning : ScheduleMessage
        data object TomorrowAfternoon : ScheduleMessage
        data object MondayMorning : ScheduleMessage
        data object CustomTime : ScheduleMessage
    }

    /**
     * FileType gives "file_type"; the single-word objects give their lowercased name, such as
     * "keyword".
     */
    sealed interface SearchField : UdcValue {
        data object Keyword : SearchField
        data object From : SearchField
        data object To : SearchField
        data object User : SearchField
        data object Channel : SearchField
        data object Mention : SearchField
        data object Hashtag : SearchField
        data object Has : SearchField
        data object FileType : SearchField
    }

    /**
     * Each inner capital gets an underscore before it, so MenuConversationSortNewToOld gives
     * "menu_conversation_sort_new_to_old".
     */
    sealed interface UserClick : UdcValue {
        data object ChannelActionHide : UserClick
        data object ChannelActionLeave : UserClick
        data object ChannelActionMute : UserClick
        data object ChannelActionStar : UserClick
        data object ChannelMenuMember : UserClick
        data object ChannelMenuMute : UserClick
        data object ChannelMenuSetting : UserClick
        data object ChannelThread : UserClick
        data object ChannelTitleSetting : UserClick
        data object ConversationActionHide : UserClick
        data object ConversationActionLeave : UserClick
        data object ConversationActionMute : UserClick
        data object ConversationActionStar : UserClick
        data object ConversationActionUnsubscribe : UserClick
        data object ConversationMenuMember : UserClick
        data object ConversationMenuMute : UserClick
        data object ConversationMenuSetting : UserClick
        data object ConversationThread : UserClick
        data object ConversationTitleSetting : UserClick
        data object DrawerActionPauseNotification : UserClick
        data object DrawerActionSetYourselfAway : UserClick
        data object FileActionDownload : UserClick
        data object FileActionOpenWith : UserClick
        data object InputAddCreatePoll : UserClick
        data object InputAddRecordVideo : UserClick
        data object InputAddScanDocument : UserClick
        data object InputAddScheduleMessage : UserClick
        data object InputAddTakePhoto : UserClick
        data object InputAddUploadFile : UserClick
        data object MenuAddBot : UserClick
        data object MenuAddChannel : UserClick
        data object MenuAddConversation : UserClick
        data object MenuAddTeam : UserClick
        data object MenuConversationSortAlphabetical : UserClick
        data object MenuConversationSortNewToOld : UserClick
        data object MenuConversationSortUnreadOnTop : UserClick
        data object MenuTeamSortAlphabetical : UserClick
        data object MenuTeamSortNewToOld : UserClick
        data object MenuTeamSortUnreadOnTop : UserClick
        data object PostActionCopyText : UserClick
        data object PostActionDeleteMessage : UserClick
        data object PostActionEditMessage : UserClick
        data object PostActionForwardMessage : UserClick
        data object PostActionHashtag : UserClick
        data object PostActionReaction : UserClick
        data object PostActionReply : UserClick
        data object PostActionSelectText : UserClick
        data object PostActionSubscribe : UserClick
        data object PostActionUnsubscribe : UserClick
        data object TeamActionAddChannel : UserClick
        data object TeamActionHide : UserClick
        data object TeamActionLeave : UserClick
        data object TeamActionManage : UserClick
        data object TeamActionSetting : UserClick
        data object ThreadActionUnsubscribe : UserClick
    }
}

/** "ApiUserMaxVersion" gives "api_user_max_version". */
internal fun UdcConstant.snakeCaseName(): String =
    javaClass.simpleName.replace(Regex("(?<=[a-z0-9])(?=[A-Z])"), "_").lowercase()
