/*
 * Models a vote option in the editor as either an option already on the vote (Exist) or one being
 * newly created (NewCreate), and parcels each one by hand. Both expose isEditable through the
 * sealed interface. Only Exist carries an id, text and the deletable and conflicted flags.
 */
package com.zalvono.dschat.ui.state.post.vote

import android.os.Parcel
import android.os.Parcelable

sealed interface EditVoteOption : Parcelable {
    data class Exist(
        val id: String,
        val text: String = "",
        override val isEditable: Boolean,
        val isDeletable: Boolean = false,
        val isConflicted: Boolean = false
    ) : EditVoteOption, Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The order of these writes must match the reads in createFromParcel exactly, because
         * Parcel fields have no names. Booleans are written as 1 or 0 ints.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(text)
            dest.writeInt(if (isEditable) 1 else 0)
            dest.writeInt(if (isDeletable) 1 else 0)
            dest.writeInt(if (isConflicted) 1 else 0)
        }

        companion object {

            @JvmField
            val CREATOR : Parcelable.Creator<Exist> = object : Parcelable.Creator<Exist> {

                override fun createFromParcel(source: Parcel): Exist {
                    // Reads the fields in the order they were written. The !! assertions throw if
                    // either string comes back null.
                    return Exist(source.readString()!!,
                        source.readString()!!,
                        source.readInt() != 0,
                        source.readInt() != 0,
                        source.readInt() != 0)
                }

                override fun newArray(size: Int): Array<Exist?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
    data class NewCreate(override val isEditable: Boolean) : EditVoteOption, Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Only the flag is written, so a NewCreate holds nothing else once it has been
            // parcelled and rebuilt.
            dest.writeInt(if (isEditable) 1 else 0)
        }

        companion object {

            @JvmField
            val CREATOR : Parcelable.Creator<NewCreate> = object : Parcelable.Creator<NewCreate> {

                override fun createFromParcel(source: Parcel): NewCreate {
                    // Any nonzero int is read as true, which matches the 1 or 0 written by
                    // writeToParcel.
                    return NewCreate(source.readInt() != 0)
                }

                override fun newArray(size: Int): Array<NewCreate?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
    val isEditable: Boolean
}
