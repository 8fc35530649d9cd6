/*
 * Defines socket event names as compile-time string constants, grouped by the entity they concern.
 * Apart from APP_ERROR, every value follows a dotted client.<entity>.<action> pattern, and some
 * actions nest further, such as tab.create or member_group.set_role. Being const val, each value
 * is inlined at its use sites and can serve as a when branch label. Because event matching
 * compares the string exactly, renaming a constant is harmless, but editing its string changes
 * which event matches.
 */
package com.zalvono.dschat.data.remote.socket

object SocketEvent {
    // 共用事件
    const val APP_ERROR = "app_error"

    // Post事件
    const val CLIENT_POST_CREATE = "client.post.create"
    const val CLIENT_POST_UPDATE = "client.post.update"
    const val CLIENT_POST_DELETE = "client.post.delete"
    const val CLIENT_POST_BOOKMARK_CREATE = "client.post.bookmark.create"
    const val CLIENT_POST_BOOKMARK_UPDATE = "client.post.bookmark.update"
    const val CLIENT_POST_BOOKMARK_DELETE = "client.post.bookmark.delete"
    const val CLIENT_POST_APPLY_BOOKMARK = "client.post.apply_bookmark"
    const val CLIENT_POST_SUBSCRIBE = "client.post.subscribe"
    const val CLIENT_POST_UNSUBSCRIBE = "client.post.unsubscribe"
    /**
     * Reminders and schedules each have both a set and a create value; these are separate events,
     * not aliases.
     */
    const val CLIENT_POST_REMINDER_SET = "client.post.reminder.set"
    const val CLIENT_POST_REMINDER_CREATE = "client.post.reminder.create"
    const val CLIENT_POST_REMINDER_DELETE = "client.post.reminder.delete"
    const val CLIENT_POST_SCHEDULE_SET = "client.post.schedule.set"
    const val CLIENT_POST_SCHEDULE_CREATE = "client.post.schedule.create"
    const val CLIENT_POST_SCHEDULE_DELETE = "client.post.schedule.delete"

    // Channel事件
    const val CLIENT_CHANNEL_CREATE = "client.channel.create"
    const val CLIENT_CHANNEL_UPDATE = "client.channel.update"
    const val CLIENT_CHANNEL_HIDE = "client.channel.hide"
    const val CLIENT_CHANNEL_SHOW = "client.channel.show"
    /**
     * The global pair is hide_global and unhide_global, not show_global, so it cannot be derived
     * from the HIDE/SHOW naming above.
     */
    const val CLIENT_CHANNEL_HIDE_GLOBAL = "client.channel.hide_global"
    const val CLIENT_CHANNEL_UNHIDE_GLOBAL = "client.channel.unhide_global"
    /**
     * The .me and .other suffixes split each join or disjoin action into two separate names.
     */
    const val CLIENT_CHANNEL_JOIN_ME = "client.channel.join.me"
    const val CLIENT_CHANNEL_JOIN_OTHER = "client.channel.join.other"
    const val CLIENT_CHANNEL_DISJOIN_ME = "client.channel.disjoin.me"
    const val CLIENT_CHANNEL_DISJOIN_OTHER = "client.channel.disjoin.other"
    const val CLIENT_CHANNEL_SET_CHANNEL_PERMISSION = "client.channel.set_channel_permission"
    const val CLIENT_CHANNEL_SET_CHANNEL_MEMBER_PERMISSION = "client.channel.set_channel_member_permission"
    const val CLIENT_CHANNEL_SET_ROLE = "client.channel.set_role"
    const val CLIENT_CHANNEL_APPLY_CHANNEL_TAB = "client.channel.apply_channel_tab"
    const val CLIENT_CHANNEL_TAB_CREATE = "client.channel.tab.create"
    const val CLIENT_CHANNEL_TAB_UPDATE = "client.channel.tab.update"
    const val CLIENT_CHANNEL_TAB_ORDER_UPDATE = "client.channel.tab.order_update"
    const val CLIENT_CHANNEL_TAB_DELETE = "client.channel.tab.delete"
    /**
     * Draft state arrives as two events, has_draft and no_draft, rather than one event with a
     * flag.
     */
    const val CLIENT_CHANNEL_HAS_DRAFT = "client.channel.has_draft"
    const val CLIENT_CHANNEL_NO_DRAFT = "client.channel.no_draft"
    const val CLIENT_CHANNEL_STAR = "client.channel.star"
    const val CLIENT_CHANNEL_UNSTAR = "client.channel.unstar"
    const val CLIENT_CHANNEL_PREFERENCE = "client.channel.preference"
    const val CLIENT_CHANNEL_MEMBER_GROUP_SET_ROLE = "client.channel.member_group.set_role"
    const val CLIENT_CHANNEL_MEMBER_GROUP_CREATE = "client.channel.member_group.create"
    const val CLIENT_CHANNEL_MEMBER_GROUP_DELETE = "client.channel.member_group.delete"
    /**
     * Channel typing lives here, while user typing and its clear event sit under the user group.
     */
    const val CLIENT_CHANNEL_TYPING = "client.channel.typing"
    const val CLIENT_CHANNEL_VIEW = "client.channel.view"
    const val CLIENT_CHANNEL_VIEW_COMMENT = "client.channel.view_comment"

    // Team事件
    const val CLIENT_TEAM_UPDATE = "client.team.update"
    /**
     * Team reuses the channel's join, disjoin, permission, role and member_group action names
     * under client.team, without tab, draft or star events.
     */
    const val CLIENT_TEAM_CREATE = "client.team.create"
    const val CLIENT_TEAM_HIDE = "client.team.hide"
    const val CLIENT_TEAM_SHOW = "client.team.show"
    const val CLIENT_TEAM_JOIN_ME = "client.team.join.me"
    const val CLIENT_TEAM_JOIN_OTHER = "client.team.join.other"
    const val CLIENT_TEAM_DISJOIN_ME = "client.team.disjoin.me"
    const val CLIENT_TEAM_DISJOIN_OTHER = "client.team.disjoin.other"
    const val CLIENT_TEAM_SET_TEAM_PERMISSION = "client.team.set_team_permission"
    const val CLIENT_TEAM_SET_TEAM_MEMBER_PERMISSION = "client.team.set_team_member_permission"
    const val CLIENT_TEAM_SET_ROLE = "client.team.set_role"
    const val CLIENT_TEAM_MEMBER_GROUP_SET_ROLE = "client.team.member_group.set_role"
    const val CLIENT_TEAM_MEMBER_GROUP_CREATE = "client.team.member_group.create"
    const val CLIENT_TEAM_MEMBER_GROUP_DELETE = "client.team.member_group.delete"

    // User事件
    const val CLIENT_USER_UPDATE = "client.user.update"
    const val CLIENT_USER_TYPING = "client.user.typing"
    const val CLIENT_USER_CLEAR_TYPING = "client.user.clear_typing"
    const val CLIENT_USER_ACTIVATE = "client.user.activate"
    const val CLIENT_USER_DEACTIVATE = "client.user.deactivate"
    const val CLIENT_USER_DELETE = "client.user.delete"

    // Group事件
    const val CLIENT_GROUP_CREATE = "client.group.create"
    const val CLIENT_GROUP_UPDATE = "client.group.update"
    const val CLIENT_GROUP_DELETE = "client.group.delete"

    // setting事件
    const val CLIENT_SETTING_UPDATE = "client.setting.update"
    /**
     * set_permission here and the channel and team permission names are three unrelated strings,
     * even though their actions look alike.
     */
    const val CLIENT_SETTING_SET_PERMISSION = "client.setting.set_permission"

    const val CLIENT_INIT = "client.init"
    /**
     * The value is "client.initdone", with no separator between init and done, unlike the other
     * multi-word actions, which use underscores.
     */
    const val CLIENT_INIT_DONE = "client.initdone"
    const val CLIENT_VERSIONS = "client.versions"
    const val CLIENT_LICENSE_UPDATE = "client.license.update"
    /**
     * This is the only meet event here; MeetingSocketManager matches its own camelCase names such
     * as notifyMeetingEnd instead.
     */
    const val CLIENT_MEET_MEETING_CLOSED = "client.meet.meeting_closed"
}
