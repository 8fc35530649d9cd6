/*
 * Chooses a MemberPresenter edit mode from a flag.
 */
package com.zalvono.dschat.ui.presenter.fragment

private fun editModeOf(checkedUserIdSet: Set<Long>, isEnabled: Boolean): MemberPresenter.EditMode {
    return if (isEnabled) {
        MemberPresenter.EditMode.Enable(checkedUserIdSet)
    } else {
        // The checked id set is dropped in this branch.
        MemberPresenter.EditMode.Disable
    }
}
