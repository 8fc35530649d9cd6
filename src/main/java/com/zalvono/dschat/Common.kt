/*
 * Gathers app-wide constants: string values for image quality, membership kinds, mentions,
 * notification and permission options and roles, key strings for bundle arguments, and numeric
 * limits for messages, uploads, votes, message edits and audio recording. The object holds no
 * state. Callers store or compare against these literals, so changing one changes which existing
 * stored values will match it.
 */
package com.zalvono.dschat

import kotlin.time.Duration.Companion.minutes

object Common {
    // Data
    const val IMAGE_QUALITY_HIGH = "high"
    const val IMAGE_QUALITY_STANDARD = "standard"
    const val MEMBERSHIP_KIND_EXPLICIT = "explicit"
    const val MEMBERSHIP_KIND_GROUP_ONLY = "group_only"

    const val OK_HTTP_TIMEOUT = 30L

    /**
     * AT_MENTION_ALL, NOTIFICATION_ALL and PERMISSION_OPTION_ALL share the literal "all", so the
     * value alone cannot tell which of them it came from.
     */
    const val AT_MENTION_ALL = "all"
    const val AT_MENTION_HERE = "here"

    const val COMMIT_STRING_SPACE = "\u000B"

    const val MAX_MESSAGE_LENGTH = 2000

    const val MAX_UPLOAD_COUNT = 10
    const val MAX_SHARE_COUNT = 10
    const val MAX_SIMULTANEOUS_UPLOAD = 3

    // Bundle Arguments
    const val ARG_ORANGE = "orange"
    const val ARG_GREEN = "green"
    const val ARG_RED = "red"
    const val ARG_BLUE = "blue"
    const val ARG_TEAL = "teal"
    const val ARG_GRAY = "gray"
    const val ARG_CHANNEL_ID = "channel_id"
    const val ARG_THREAD_ID = "thread_id"
    const val ARG_STATE = "state"
    const val ARG_CREATE_TIME = "create_time"
    const val ARG_MEETING_ID = "meeting_id"
    const val ARG_MEETING_LINK = "meeting_link"
    const val ARG_REQUEST_KEYBOARD_FOCUS = "requestKeyboardFocus"
    const val ARG_FILE_ID = "fileId"
    const val ARG_DOWNLOAD_OPTION = "downloadOption"
    const val ARG_IS_OPEN_FILE = "is_open_file"
    const val ARG_FILENAME = "filename"
    const val ARG_POST_ID = "post_id"
    const val ARG_SEARCH_QUERY = "search_query"
    const val ARG_MODE = "mode"
    const val ARG_MEMBER_COUNT = "member_count"
    const val ARG_GROUP_COUNT = "group_count"
    const val ARG_TEAM_ID = "team_id"
    const val ARG_SEARCH = "search"

    const val VERSION = "version"
    const val PURPOSE = "purpose"

    const val NOTIFICATION_ALL = "all"
    const val NOTIFICATION_MENTION = "mention"
    const val NOTIFICATION_MENTION_SUBSCRIBE = "mention_subscribe"
    const val NOTIFICATION_BY_ADMIN_CONSOLE = "by_admin_console"

    const val PERMISSION_OPTION_ALL = "all"
    const val PERMISSION_OPTION_TEAM_AND_CHANNEL_OWNER = "team_and_channel_owner"
    const val PERMISSION_OPTION_ONLY_TEAM_OWNER = "only_team_owner"
    const val PERMISSION_OPTION_SPECIFIC = "specific"

    // Seconds of the day
    const val SCHEDULE_SNOOZE_START = 18 * 3600
    /**
     * With the start at 64800 (18:00) and the end at 32400 (09:00), the end is the smaller value,
     * so the span runs overnight across midnight.
     */
    const val SCHEDULE_SNOOZE_END = 9 * 3600

    const val PERMISSION_ALLOW = "allow"
    const val PERMISSION_DENY = "deny"

    const val ROLE_OWNER = "owner"
    const val ROLE_MEMBER = "member"

    /**
     * Fixed day counts: 120 for four months and 1095 = 3 × 365 for three years, with no leap days
     * added.
     */
    const val DAYS_OF_FOUR_MONTH = 120L
    const val DAYS_OF_THREE_YEAR = 1095L

    /**
     * 24 * 60 evaluates to 1440 minutes, which is one day.
     */
    const val ALLOW_EDIT_MESSAGE_IN_MINUTE = (24 * 60).toInt()

    /**
     * 0 = no limit
     */
    const val FILE_SIZE_NO_LIMIT = 0L

    const val MIN_VOTE_OPTIONS = 2
    const val MAX_VOTE_OPTIONS = 50

    // For content provider
    const val PROVIDER_AUTHORITY = "com.zalvono.chatplus.provider"

    const val EASTER_EGG_COUNT = 3

    // Voice message
    val VOICE_MESSAGE_MAX_DURATION = 1.minutes

    // Recording
    const val RECORDING_SAMPLING_RATE = 44100 // Hz ; 每敎 44100 個

    /**
     * 192,000 bits per second is 24,000 bytes per second, or 1,440,000 bytes per minute.
     */
    const val RECORDING_BIT_RATE =
        192_000 // bits / sec （也就係 1 分鐘 1.3 MegaBytes）

    const val RECORDING_CHANNEL = 1
}
