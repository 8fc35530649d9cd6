// Stand-in for the maker's switch-account library: a history record as the connection list shows it.
package com.zalvono.sylibx.switchaccount.core.history.model;

public class HistoryRecordWrapper {
    public final HistoryRecord mHistoryRecord;
    public final boolean mIsCurrentUsed;
    public String mHostname;
    public int mBadgeNumber;
    public int mAvatarColor;
    private Boolean online;

    public HistoryRecordWrapper(HistoryRecord record, boolean isCurrentUsed, int avatarColor) {
        mHistoryRecord = record;
        mIsCurrentUsed = isCurrentUsed;
        mAvatarColor = avatarColor;
    }

    /** Null while unknown. */
    public Boolean isOnline() { return online; }
    public void setOnline(Boolean online) { this.online = online; }
}
