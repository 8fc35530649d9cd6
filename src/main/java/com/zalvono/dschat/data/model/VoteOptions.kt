/*
 * Holds a poll's settings, which Gson serializes under snake_case keys and which Android passes
 * between components as a Parcelable. newInstance builds one from the UI's advanced settings and
 * turns the chosen auto-close mode into a single expireAt value, where 0 means no expiry.
 * writeToParcel and CREATOR must handle the same four fields in the same order, with the three
 * booleans stored as 1 or 0 ints.
 */
package com.zalvono.dschat.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.ui.state.post.vote.VoteAdvancedSetting
import com.zalvono.dschat.ui.state.post.vote.VoteAutoClosingTime

data class VoteOptions(
    @SerializedName("multiple")
    val isMultiple: Boolean = false,
    @SerializedName("anonymous")
    val isAnonymous: Boolean = false,
    @SerializedName("add_option")
    val isAddOption: Boolean = false,
    @SerializedName("expire_at")
    val expireAt: Long = 0L
) : Parcelable {

    companion object {
        val PARAM_IS_MULTIPLE = "isMultiple"
        val PARAM_IS_ANONYMOUS = "isAnonymous"
        val PARAM_IS_ADD_OPTION = "isAddOption"
        val PARAM_EXPIRE_AT = "expireAt"

        @JvmField
        val CREATOR: Parcelable.Creator<VoteOptions> = object : Parcelable.Creator<VoteOptions> {
            // Reads the fields in the exact order writeToParcel writes them, so reordering either
            // side would shift every value. Any nonzero int reads as true.
            override fun createFromParcel(source: Parcel): VoteOptions {
                return VoteOptions(
                    isMultiple = source.readInt() != 0,
                    isAnonymous = source.readInt() != 0,
                    isAddOption = source.readInt() != 0,
                    expireAt = source.readLong(),
                )
            }

            override fun newArray(size: Int): Array<out VoteOptions?> {
                return arrayOfNulls(size)
            }

        }

        /**
         * The default values are used only when auto-close is on and the matching chosen time is
         * null. defaultAfterTime is returned as given, without adding the current time.
         */
        fun newInstance(
            advancedSetting: VoteAdvancedSetting,
            defaultOnTime: Long,
            defaultAfterTime: Long,
        ): VoteOptions {
            val isMultiple = advancedSetting.isAllowMultipleChoose
            val isAnonymous = advancedSetting.isAnonymousVoting
            val isAddOption = advancedSetting.isAllowOthersAddOption
            // 0 means the vote never closes automatically
            val expireAt = if (advancedSetting.isAutoClose) {
                when (advancedSetting.autoClosingTimeChosen) {
                    // ON uses the chosen closing time directly as expireAt.
                    VoteAutoClosingTime.ON -> advancedSetting.closingOnTime?.toLong() ?: defaultOnTime
                    // AFTER treats closingAfterTime as an offset from now. For example, an offset
                    // of 3_600_000 at currentTimeMillis 1_000 gives 3_601_000.
                    VoteAutoClosingTime.AFTER -> advancedSetting.closingAfterTime?.let {
                        System.currentTimeMillis() + it
                    } ?: defaultAfterTime
                }
            } else {
                0L
            }

            return VoteOptions(
                isMultiple = isMultiple,
                isAnonymous = isAnonymous,
                isAddOption = isAddOption,
                expireAt = expireAt,
            )
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans are written as ints, 1 for true and 0 for false, to match createFromParcel.
        dest.writeInt(if (isMultiple) 1 else 0)
        dest.writeInt(if (isAnonymous) 1 else 0)
        dest.writeInt(if (isAddOption) 1 else 0)
        dest.writeLong(expireAt)
    }
}
