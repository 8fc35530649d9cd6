/*
 * Stores a chosen option and a map of per-option allow flags, mapped to JSON keys and parcelable.
 * Both update methods return a new copy and leave this instance unchanged.
 */
package com.zalvono.dschat.data.local.room.entity.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.model.permission.IChosenOptionPermission
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class AddMemberPermission(
        @SerializedName("chosen_option")
        override val chosenOption: String,

        @SerializedName("options_allow")
        override val optionAllowMap: Map<String, Boolean>
) : Parcelable, IChosenOptionPermission {
    override fun updateChosenOption(chosenOption: String) = copy(chosenOption = chosenOption)

    /**
     * Writes into a mutable copy of the map, so the original is untouched and an existing key is
     * overwritten: {all=false} with (all, true) gives {all=true}.
     */
    override fun updateOptionAllowMap(option: String, isAllow: Boolean) =
            copy(optionAllowMap = optionAllowMap.toMutableMap()
                    .apply { put(option, isAllow) })
}
