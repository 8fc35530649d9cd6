/*
 * Identifies each app notification by the (name, id) pair that NotificationHelper passes to notify
 * and cancel.
 */
package com.zalvono.dschat.data.local

data class NotificationTag(val id: Int, val name: String){
    /**
     * The fixed tags all share id 1 and differ only by name, so each kind shows at most once and
     * replaces its own earlier copy.
     */
    companion object {
        val SUMMARY = NotificationTag(1, NOTIFICATION_SUMMARY_NAME)
        val CREATE_POST_FAILED = NotificationTag(1, NOTIFICATION_CREATE_POST_FAILED_NAME)
        val SPEECH_RECOGNITION_FAILED = NotificationTag(1, NOTIFICATION_MEET_SPEECH_RECOGNITION_FAIL)
        val START_MEET_NOTIFICATION_SERVICE_FAILED = NotificationTag(1, NOTIFICATION_MEET_START_NOTIFICATION_SERVICE_FAIL)
        val MEET_BACKGROUND_UNAVAILABLE = NotificationTag(1, NOTIFICATION_MEET_BACKGROUND_UNAVAILABLE)

        const val NOTIFICATION_MEET_NAME = "Meet"
        private const val NOTIFICATION_SUMMARY_NAME = "Summary"
        private const val NOTIFICATION_DOWNLOAD_NAME = "Download"
        private const val NOTIFICATION_CREATE_POST_FAILED_NAME = "CreatePostFailed"
        private const val NOTIFICATION_MEET_START_NOTIFICATION_SERVICE_FAIL = "MEET_START_NOTIFICATION_SERVICE_FAIL"
        private const val NOTIFICATION_MEET_SPEECH_RECOGNITION_FAIL = "MEET_SPEECH_RECOGNITION_FAIL"
        private const val NOTIFICATION_MEET_BACKGROUND_UNAVAILABLE = "MEET_BACKGROUND_UNAVAILABLE"

        const val NOTIFICATION_POST_NAME = "Post"

        /**
         * The id is the data class hash of channelId and threadId, a null threadId included. Equal
         * Post values therefore always map to the same tag, and a newer post notification for that
         * channel and thread replaces the older one.
         */
        fun getPostTag(notificationIdPost: NotificationIdType.Post): NotificationTag =
            NotificationTag(notificationIdPost.hashCode(), NOTIFICATION_POST_NAME)

        /**
         * Same scheme, keyed only by meetingId.
         */
        fun getMeetTag(notificationIdMeet: NotificationIdType.Meet): NotificationTag =
            NotificationTag(notificationIdMeet.hashCode(), NOTIFICATION_MEET_NAME)

        /**
         * Uses the caller's id as given, so download tags stay apart only when callers pass
         * distinct ids.
         */
        fun getDownloadTag(id: Int): NotificationTag =
            NotificationTag(id, NOTIFICATION_DOWNLOAD_NAME)
    }
}
