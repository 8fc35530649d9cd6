/*
 * Deferred action that, when invoked, shows the team action dialog for a captured section item and
 * its self-explicit flag.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import com.zalvono.dschat.data.model.item.team.TeamSectionItem

class TeamSectionActionDialogAction(
    private val fragment: TeamListFragment,
    private val item: TeamSectionItem,
    private val isSelfExplicit: Boolean
) : () -> Unit {
    override fun invoke() = fragment.showTeamActionDialog(item, isSelfExplicit)
}
