/*
 * Keeps each InputUser whose searchName contains the typed text, ignoring case, preserving input
 * order, as the matching step for the generic autocomplete filter.
 */
package com.zalvono.dschat.ui.adapter.filter

import com.zalvono.dschat.ui.state.conversation.add.InputUser

class InputUserAutoCompleteFilter : ItemAutocompleteFilter<InputUser>() {

    override fun filterList(input: String, availableList: List<InputUser>): List<InputUser> =
        availableList.fold(mutableListOf<InputUser>()) { result, user ->
            processResult(result, user, input)
            result
        }.toList()

    private fun processResult(
        result: MutableList<InputUser>,
        user: InputUser,
        input: String
    ) {
        // An empty input keeps every user.
        if (user.searchName.contains(input, true)) {
            result.add(user)
        }
    }
}
