/*
 * Adds updates to the read-only permission; each update returns a permission, so callers keep the
 * returned value.
 */
package com.zalvono.dschat.data.model.permission

interface IChosenOptionPermission : IReadonlyChosenOptionPermission {

    fun updateChosenOption(chosenOption: String): IChosenOptionPermission
    fun updateOptionAllowMap(option: String, isAllow: Boolean): IChosenOptionPermission

}
