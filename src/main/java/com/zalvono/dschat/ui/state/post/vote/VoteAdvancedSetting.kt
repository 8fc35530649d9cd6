/*
 * Holds a vote's advanced options: multiple choice, anonymity, letting others add options, and
 * auto-closing with a chosen mode and a Long stored for each mode. isSettingChanged compares this
 * setting with another and checks timing only when both have auto-close on. writeToParcel and
 * CREATOR must keep one fixed field order, with the map written as a count followed by key and
 * value pairs.
 */
package com.zalvono.dschat.ui.state.post.vote

import android.os.Parcel
import android.os.Parcelable

data class VoteAdvancedSetting(
    val isAllowMultipleChoose: Boolean,
    val isAnonymousVoting: Boolean,
    val isAllowOthersAddOption: Boolean,
    val isAutoClose: Boolean,
    val autoClosingTimeChosen: VoteAutoClosingTime,
    val autoClosingTimeMap: Map<VoteAutoClosingTime, Long>
) : Parcelable {

    /**
     * This is null when the map has no ON entry, and the same holds for closingAfterTime with
     * AFTER.
     */
    val closingOnTime
        get() = autoClosingTimeMap[VoteAutoClosingTime.ON]

    val closingAfterTime
        get() = autoClosingTimeMap[VoteAutoClosingTime.AFTER]

    fun isSettingChanged(other: VoteAdvancedSetting): Boolean {
        return isAllowMultipleChoose != other.isAllowMultipleChoose
                || isAnonymousVoting != other.isAnonymousVoting
                || isAllowOthersAddOption != other.isAllowOthersAddOption
                || isAutoCloseChanged(other)
    }

    /**
     * Toggling auto-close counts as a change. When both sides have it off, timing is ignored. When
     * both have it on, an AFTER choice on either side counts as changed whatever its value.
     * Otherwise only the ON values are compared, so both ON with equal values gives false.
     */
    private fun isAutoCloseChanged(other: VoteAdvancedSetting): Boolean {
        return if (isAutoClose != other.isAutoClose) true
        else when {
            isAutoClose -> (autoClosingTimeChosen == VoteAutoClosingTime.AFTER ||
                    other.autoClosingTimeChosen == VoteAutoClosingTime.AFTER ||
                    closingOnTime != other.closingOnTime)
            else -> false
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isAllowMultipleChoose) 1 else 0)
        dest.writeInt(if (isAnonymousVoting) 1 else 0)
        dest.writeInt(if (isAllowOthersAddOption) 1 else 0)
        dest.writeInt(if (isAutoClose) 1 else 0)
        // The enum writes itself as its name string, and VoteAutoClosingTime.CREATOR reads it back
        // below.
        autoClosingTimeChosen.writeToParcel(dest, flags)
        // The entry count goes first so the reader knows how many key and value pairs follow.
        dest.writeInt(autoClosingTimeMap.count())
        autoClosingTimeMap.forEach { (key, value) ->
            key.writeToParcel(dest, flags)
            dest.writeLong(value)
        }
    }

    companion object {

        @JvmField
        val CREATOR : Parcelable.Creator<VoteAdvancedSetting> = object : Parcelable.Creator<VoteAdvancedSetting> {

            override fun createFromParcel(source: Parcel): VoteAdvancedSetting = source.run {
                val isAllowMultipleChoose = readInt() != 0
                val isAnonymousVoting = readInt() != 0
                val isAllowOthersAddOption = readInt() != 0
                val isAutoClose = readInt() != 0
                val autoClosingTimeChosen = VoteAutoClosingTime.CREATOR.createFromParcel(source)
                val count = readInt()
                val autoClosingTimeMap = mutableMapOf<VoteAutoClosingTime, Long>()
                // The range 1..count is empty when count is zero or negative, which yields an
                // empty map.
                for (i in 1..count) {
                    // The assignment reads the key argument before the value argument, which
                    // matches the key-then-long write order.
                    autoClosingTimeMap[VoteAutoClosingTime.CREATOR.createFromParcel(source)] = readLong()
                }
                VoteAdvancedSetting(isAllowMultipleChoose,
                    isAnonymousVoting,
                    isAllowOthersAddOption,
                    isAutoClose,
                    autoClosingTimeChosen,
                    autoClosingTimeMap)
            }

            override fun newArray(size: Int): Array<VoteAdvancedSetting?> {
                return arrayOfNulls(size)
            }
        }
    }
}
