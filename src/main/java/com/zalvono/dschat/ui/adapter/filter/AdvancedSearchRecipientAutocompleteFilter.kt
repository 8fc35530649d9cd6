/*
 * Supplies the matching step for recipient autocomplete: each AdvancedSearchRecipient whose
 * searchName contains the typed text, ignoring case, is kept, and input order is preserved in the
 * returned read-only list.
 */
package com.zalvono.dschat.ui.adapter.filter

import com.zalvono.dschat.data.model.AdvancedSearchRecipient

class AdvancedSearchRecipientAutocompleteFilter :
    ItemAutocompleteFilter<AdvancedSearchRecipient>() {

    override fun filterList(input: String, availableList: List<AdvancedSearchRecipient>): List<AdvancedSearchRecipient> =
        availableList.fold(mutableListOf<AdvancedSearchRecipient>()) { result, recipient ->
            processResult(result, recipient, input)
            result
        }.toList()

    private fun processResult(
        result: MutableList<AdvancedSearchRecipient>,
        recipient: AdvancedSearchRecipient,
        input: String
    ) {
        // An empty input matches every recipient, because every string contains the empty string.
        if (recipient.searchName.contains(input, true)) {
            result.add(recipient)
        }
    }
}
