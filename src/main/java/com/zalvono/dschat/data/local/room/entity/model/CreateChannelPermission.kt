/*
 * Pairs a chosen option with a per-option allow map, naming their JSON keys for Gson and
 * flattening both into a Parcel. The update methods return changed copies instead of mutating. The
 * parcel layout is the chosen option, an entry count, then one name and int flag per entry.
 */
package com.zalvono.dschat.data.local.room.entity.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.model.permission.IChosenOptionPermission

data class CreateChannelPermission(
    @SerializedName("chosen_option") override val chosenOption: String,
    @SerializedName("options_allow") override val optionAllowMap: Map<String, Boolean>
) : Parcelable, IChosenOptionPermission {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CreateChannelPermission> {
            override fun createFromParcel(parcel: Parcel): CreateChannelPermission {
                return CreateChannelPermission(
                    chosenOption = parcel.readString()!!,
                    optionAllowMap = (0 until parcel.readInt()).associate {
                        parcel.readString() to (parcel.readInt() != 0)
                    } as Map<String, Boolean>
                )
            }

            override fun newArray(size: Int): Array<CreateChannelPermission?> = arrayOfNulls(size)
        }
    }

    override fun updateChosenOption(chosenOption: String): CreateChannelPermission {
        return copy(chosenOption = chosenOption)
    }

    override fun updateOptionAllowMap(option: String, isAllow: Boolean): CreateChannelPermission {
        // Works on a mutable copy, so this instance's map stays unchanged; an existing key is
        // overwritten.
        val optionAllowMap = optionAllowMap.toMutableMap()
        optionAllowMap[option] = isAllow
        return copy(optionAllowMap = optionAllowMap)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(chosenOption)
        dest.writeInt(optionAllowMap.size)
        for ((optionPermission, allow) in optionAllowMap) {
            dest.writeString(optionPermission)
            dest.writeInt(if (allow) 1 else 0)
        }
    }

}
