/*
 * Read-only upload permission taken from a stored proto: the chosen option name plus each option's
 * allowed flag.
 */
package com.zalvono.dschat.data.model.permission

import com.zalvono.dschat.data.local.preference.ChosenOptionPermissionProto

data class UploadSystemPermission(
    override val chosenOption: String,
    override val optionAllowMap: Map<String, Boolean>,
) : IReadonlyChosenOptionPermission {

    companion object {

        /**
         * Both proto fields are copied as they stand, so a chosen option missing from the map
         * makes isAllow() return false.
         */
        fun newInstance(proto: ChosenOptionPermissionProto): UploadSystemPermission {
            return UploadSystemPermission(
                chosenOption = proto.chosenOption,
                optionAllowMap = proto.optionAllowMapMap
            )
        }
    }
}
