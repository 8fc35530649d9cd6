/*
 * Declares a fixed set of constants and makes them Parcelable by hand. Each constant is written to
 * the parcel as its name string and read back through valueOf, so the parcel never carries the
 * ordinal.
 */
package com.zalvono.dschat.util.alert

import android.os.Parcel
import android.os.Parcelable

enum class AlertRequestCode : Parcelable {
    NONE, ERROR_AUTH, ERROR_LOGOUT, PRE_LOGOUT, FORCE_PRE_LOGOUT, NOT_LOGIN, IMMEDIATE_UPDATE_NOT_AVAILABLE, SEND_MESSAGE_IGNORE_FAILED_FILES, DELETE_MESSAGE, DELETE_HASHTAG, DELETE_POST_FILE, DELETE_POST_IMAGE, DOWNLOAD_ERROR, DIRTY_CHECK, CLEAR_CACHE, ENTER_OTP, UPLOAD_NO_NETWORK, UPLOAD_NO_PERMISSION, UPLOAD_FILE_SIZE_EMPTY, UPLOAD_FILE_SIZE_LIMIT_EXCEED, UPLOAD_FILE_EXCEED_MAX_COUNT_LIMIT, SEARCH_DELETE_ALL, ADVANCED_SEARCH_HAS, ADVANCED_SEARCH_FILE_TYPE, ADVANCED_SEARCH_FROM, ADVANCED_SEARCH_TO, CHANNEL_NOT_EXISTS, POST_NOT_EXISTS, TAKE_PHOTO, THREAD_BEEN_DELETED, MEMBER_KICK, ENTER_NOT_JOINED_CHANNEL, CHANNEL_SETTING_LEAVE, TEAM_SETTING_LEAVE, CONVERSATION_SETTING_LEAVE, CONVERSATION_SETTING_BOT_UNSUBSCRIBE, CONVERSATION_LIST_LEAVE, CONVERSATION_LIST_BOT_UNSUBSCRIBE, TEAM_LIST_LEAVE_CHANNEL, TEAM_LIST_LEAVE_TEAM, FORWARD_PARTIAL_SUCCEED, FORWARD_FAILED, SHARE_UPLOAD_ALL_FAILED, SHARE_PARTIAL_SUCCEED, SHARE_FAILED, REMINDER_DELETE, REMINDER_NO_EXISTS_RECREATE, SCHEDULE_POST_DELETE, BOOKMARK_DELETE, NOT_IN_CHANNEL_OR_CHAT, NO_EXTERNAL_STORAGE_PERMISSION, PREVIEW_UNAVAILABLE, VOTE_AFTER_TIME, DELETE_VOTE, CLOSE_VOTE, MEET_END_CALL, MEET_LEAVE_MEETING, MEET_NO_SERVER_PERMISSION, MEET_NO_API, INTERNAL_RELEASE, PAYMENT_LICENSE_APPLIED, VOTE_DELETED, MEET_REACH_MEETING_LIMIT, MEET_PERMISSION_REQUIRED;

    /**
     * Returns 0 because the parcel holds only a string and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writing the name means reordering constants is harmless, but a renamed constant can no
        // longer be read from a parcel written under its old name.
        dest.writeString(name)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when it rebuilds a Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<AlertRequestCode> {
        override fun createFromParcel(parcel: Parcel): AlertRequestCode {
            // The !! throws if the parcel holds a null string here, and valueOf throws
            // IllegalArgumentException for a name that matches no constant.
            return valueOf(parcel.readString()!!)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<AlertRequestCode?> {
            return arrayOfNulls(size)
        }
    }

}
