/*
 * Enumerates the preference keys used with shared preferences, each pairing its stored string with
 * an isPermanent flag that defaults to false. Entries passed true, such as dark mode,
 * send-by-enter and image upload quality, are skipped by
 * SharedPreferencesProvider.clearPreferencesKeys, so they survive that clearing. toString returns
 * the raw key, so an entry can be used wherever the storage string is expected.
 */
package com.zalvono.dschat.data.local.preference

enum class PreferencesKey(
    override val key: String,
    override val isPermanent: Boolean = false
) : IPreferencesKey {
    /**
     * Each key string must stay unchanged, because values already saved under the old string would
     * no longer be found.
     */
    WEBAPI("webapi"),

    SESSION_ID("session_id"),

    FCM_REGISTRATION_ID("fcm_registration_id"),

    SAS_SHARE_KEY("sas_share_key"),

    UUID("uuid"),

    KEY_PAIR("key_pair"),

    LOGIN_DATA("login_data"),

    /**
     * The true flag keeps this value when clearPreferencesKeys removes the other keys.
     */
    DARK_MODE("dark_mode", true),

    BOTTOM_NAVIGATION_INDEX("bottom_navigation_index"),

    MY_USER_ID("my_user_id"),

    ENTERED_CHANNEL_ID("entered_channel_id"),

    ENTERED_BUBBLE_CHANNEL_ID("entered_bubble_channel_id"),

    PREFER_USERNAME_FORMAT("prefer_username_format"),

    SNOOZE("snooze"),

    SCHEDULE_SNOOZE_FROM("schedule_snooze_from"),

    SCHEDULE_SNOOZE_TO("schedule_snooze_to"),

    LAST_CUSTOM_POST_SCHEDULED_TIME("last_custom_post_scheduled_time"),

    LAST_POST_SCHEDULED_SELECTION("last_post_scheduled_selection"),

    LAST_CUSTOM_REMINDED_TIME("last_custom_reminded_time"),

    LAST_REMINDER_SELECTION("last_reminder_selection"),

    IS_SCHEDULE_SNOOZE("is_schedule_snooze"),

    IS_IGNORED_VIDEO_ILLEGAL_CERT("is_ignored_video_illegal_cert"),

    IS_IN_EMOJI_PAGE("is_in_emoji_page", true),

    IS_HINT_TAKE_PHOTO_LOCATION("is_hint_take_photo_location", true),

    CONVERSATION_SORT_BY("conversation_sort_by"),

    TEAM_SORT_BY("team_sort_by"),

    IS_CONVERSATION_UNREAD_FIRST("is_conversation_unread_first"),

    IS_TEAM_UNREAD_FIRST("is_team_unread_first"),

    IS_SHOW_CONVERSATION_HIDDEN_TAB("is_show_conversation_hidden_tab"),

    IS_SHOW_TEAM_HIDDEN_TAB("is_show_team_hidden_tab"),

    TEAM_ALL_TAB_COLLAPSED_IDS("team_all_tab_collapsed_ids"),

    TEAM_HIDDEN_TAB_COLLAPSED_IDS("team_hidden_tab_collapsed_ids"),

    MEET_HOST_URL("meet_host_url"),

    IS_SEND_BY_ENTER("is_send_by_enter", true),

    POST_PREVIEW_MODE("post_preview_mode", true),

    IMAGE_UPLOAD_QUALITY("image_upload_quality", true),

    OPEN_URL_WITH_DRIVE("open_url_with_drive", true);

    /**
     * Returning key rather than the enum name makes string templates yield the storage string; for
     * example, DARK_MODE becomes "dark_mode".
     */
    override fun toString(): String = key
}
