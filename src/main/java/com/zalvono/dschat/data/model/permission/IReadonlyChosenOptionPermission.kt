/*
 * Read-only pair of a chosen option and per-option allow flags.
 */
package com.zalvono.dschat.data.model.permission

interface IReadonlyChosenOptionPermission {

    val chosenOption: String
    val optionAllowMap: Map<String, Boolean>

}

/**
 * A chosen option with no map entry counts as not allowed.
 */
fun IReadonlyChosenOptionPermission.isAllow() = optionAllowMap[chosenOption] ?: false
