/*
 * Keeps, in their original order, the ChatUserEntity values whose concatName contains the typed
 * text, ignoring case; this is the filterList step of the generic autocomplete filter.
 */
package com.zalvono.dschat.ui.adapter.filter

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity

class AddMemberAutocompleteFilter : ItemAutocompleteFilter<ChatUserEntity>() {

    override fun filterList(input: String, availableList: List<ChatUserEntity>): List<ChatUserEntity> =
        availableList.fold(mutableListOf<ChatUserEntity>()) { result, user ->
            processUserResult(result, user, input)
            result
        }.toList()

    private fun processUserResult(
        result: MutableList<ChatUserEntity>,
        user: ChatUserEntity,
        input: String
    ) {
        // Substring match anywhere, so input "ann" matches a concatName of "Joanne Smith".
        if (user.concatName.contains(input, true)) {
            result.add(user)
        }
    }
}
