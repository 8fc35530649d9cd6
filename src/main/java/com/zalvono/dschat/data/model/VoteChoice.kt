/*
 * Holds one vote option whose nullable fields are filled by Gson and exposed through non-null
 * getters that default to empty or zero. vote and unVote return adjusted copies that keep count
 * and voterIdList in step. Parceling marks the nullable fields with presence flags.
 */
package com.zalvono.dschat.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.ext.orZero

data class VoteChoice(
        @SerializedName("id")
        private val _id: String? = null,
        @SerializedName("text")
        private val _text: String? = null,
        @SerializedName("count")
        private val _count: Int? = null,
        @SerializedName("voter_ids")
        private val _voterIdList: List<Int>? = null
) : Parcelable {

    val id: String get() = _id.orEmpty()

    val text: String get() = _text.orEmpty()

    val count: Int get() = _count.orZero()

    val voterIdList: List<Int> get() = _voterIdList.orEmpty()

    fun isSelfVote(myUserId: Int): Boolean {
        return voterIdList.contains(myUserId)
    }

    /**
     * Example: with count 2 and voters [5, 7], vote(9) gives count 3 and [5, 7, 9], while vote(5)
     * returns this unchanged. The count is stored separately from the list, so it is adjusted
     * rather than recomputed.
     */
    fun vote(userId: Int): VoteChoice {
        return when (userId) {
            in voterIdList -> this
            else -> copy(
                    _count = count + 1,
                    _voterIdList = voterIdList + userId
            )
        }
    }

    fun unVote(userId: Int): VoteChoice {
        return when (userId) {
            in voterIdList -> copy(
                    _count = count - 1,
                    _voterIdList = voterIdList - userId
            )
            else -> this
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(_id)
        dest.writeString(_text)
        // A 0 flag encodes null, and a 1 is followed by the value, so null and zero stay
        // distinguishable.
        _count.let {
            when (it) { null -> dest.writeInt(0)
                        else -> { dest.writeInt(1)
                                  dest.writeInt(it)
                                }
            }
        }
        // Writes the flag, then the size, then each id, so the reader learns the list length
        // first.
        _voterIdList.let {
            when (it) {
                null -> dest.writeInt(0)
                else -> {
                    dest.writeInt(1)
                    dest.writeInt(it.size)
                    it.forEach {dest.writeInt(it)}
                }
            }
        }
    }

    companion object {
        val PARAM_ID = "_id"
        val PARAM_TEXT = "_text"
        val PARAM_COUNT = "_count"
        val PARAM_VOTER_ID_LIST = "_voterIdList"

        @JvmField
        val CREATOR = object: Parcelable.Creator<VoteChoice>{

            override fun createFromParcel(source: Parcel): VoteChoice {
                // Arguments evaluate left to right, so the reads follow the write order: id, text,
                // count flag and value, then list flag, size and ids.
                return VoteChoice(source.readString(), source.readString(), when (source.readInt()) {
                    0 -> null
                    else -> source.readInt()}, when (source.readInt()) {
                    0 -> null
                    else -> (0 until source.readInt()).map { source.readInt() }.toList() })
            }

            override fun newArray(size: Int): Array<VoteChoice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
