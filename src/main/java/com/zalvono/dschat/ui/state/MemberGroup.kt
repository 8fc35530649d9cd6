/*
 * Carries a member group across Android parcels. Each subtype writes only its own fields in a
 * fixed order, and its nested Creator reads them back in exactly that order, so the two must
 * change together. Team and UserList pass false for both permission flags in their constructors,
 * so those flags are never parcelled for them. Every subtype exposes its Creator through a static
 * CREATOR field.
 */
package com.zalvono.dschat.ui.state

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a group of members: a channel, a team or a list of users.
 */
sealed class MemberGroup private constructor(
    open val isAllowEdit: Boolean, // Editing members is allowed
    open val isAllowAdd: Boolean, // Adding members is allowed
) : Parcelable {

    data class Channel(
        val channelId: Int,
        override val isAllowEdit: Boolean,
        override val isAllowAdd: Boolean,
    ) : MemberGroup(isAllowEdit, isAllowAdd) {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The order must match Creator.createFromParcel: id, then the edit flag, then the add
         * flag, with each boolean written as 1 or 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(channelId)
            dest.writeInt(if (isAllowEdit) 1 else 0)
            dest.writeInt(if (isAllowAdd) 1 else 0)
        }

        class Creator : Parcelable.Creator<Channel> {
            /**
             * Any non-zero int reads as true, so the 1 written for a set flag comes back as true.
             */
            override fun createFromParcel(parcel: Parcel): Channel {
                return Channel(
                    channelId = parcel.readInt(),
                    isAllowEdit = parcel.readInt() != 0,
                    isAllowAdd = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Channel?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Channel> = Creator()
        }
    }

    data class Team(
        val teamId: Long
    ) : MemberGroup(false, false) {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Only teamId is written; on read, both flags come back false from the constructor.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(teamId)
        }

        class Creator : Parcelable.Creator<Team> {
            override fun createFromParcel(parcel: Parcel): Team {
                return Team(
                    teamId = parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<Team?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Team> = Creator()
        }
    }

    data class UserList(
        val userIdList: List<Int>
    ) : MemberGroup(false, false) {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The size goes first so the reader knows how many ints follow; for example, [4, 7] is
            // written as 2, 4, 7.
            dest.writeInt(userIdList.size)
            userIdList.forEach(dest::writeInt)
        }

        class Creator : Parcelable.Creator<UserList> {
            override fun createFromParcel(parcel: Parcel): UserList {
                // An empty list is written as a single 0 and reads back as an empty list.
                val userIdListSize = parcel.readInt()
                val userIdList = ArrayList<Int>(userIdListSize)
                repeat(userIdListSize) {
                    userIdList += parcel.readInt()
                }
                return UserList(userIdList)
            }

            override fun newArray(size: Int): Array<UserList?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UserList> = Creator()
        }
    }
}
