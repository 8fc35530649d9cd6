/*
 * Parcelable, immutable record of the chosen send-message option and which options are allowed,
 * mapped from "chosen_option" and "options_allow"; both update methods return changed copies and
 * leave this instance as it was.
 */
package com.zalvono.dschat.data.local.room.entity.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.model.permission.IChosenOptionPermission

import kotlinx.parcelize.Parcelize

@Parcelize
data class SendMessagePermission(
    @SerializedName("chosen_option")
    override val chosenOption: String,
    @SerializedName("options_allow")
    override val optionAllowMap: Map<String, Boolean>
) : Parcelable, IChosenOptionPermission {

    override fun updateChosenOption(chosenOption: String): SendMessagePermission {
        return copy(chosenOption = chosenOption)
    }

    override fun updateOptionAllowMap(option: String, isAllow: Boolean): SendMessagePermission {
        // Copies the map into a mutable one so the current instance's map stays unchanged; an
        // existing key is overwritten and a new key is added.
        return copy(optionAllowMap = optionAllowMap.toMutableMap().apply {
            this[option] = isAllow
        })
    }
}
