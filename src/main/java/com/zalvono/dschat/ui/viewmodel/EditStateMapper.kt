/*
 * Chooses the Dirty or Empty edit state from the filter text, the filter users and the category
 * id.
 */
package com.zalvono.dschat.ui.viewmodel

internal object EditStateMapper {

    fun map(filterContent: String, filterUserIds: Set<String>, categoryId: Int): ShareExtensionViewModel.EditState {
        val isCategoryInRange = categoryId in 1..10
        // Dirty needs some filter text or at least one user, plus a category from 1 to 10; for
        // example, text with category 0 gives Empty.
        return if (!(filterContent.isEmpty() && filterUserIds.isEmpty()) && isCategoryInRange) {
            ShareExtensionViewModel.EditState.Dirty
        } else {
            ShareExtensionViewModel.EditState.Empty
        }
    }
}
