/*
 * Builds the team settings screen state for one team and hands it to the attached view. flowOnTeam
 * combines the team, its member map pair and a flag derived from the channel list, and runs that
 * combination on the IO dispatcher. It turns the result into a state flow in the view scope and
 * collects it under the fragment lifecycle, calling onTeamSettingRetrieved with each
 * TeamSettingInfo.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.PreferencesRepository
import com.zalvono.dschat.data.account.repository.TeamMemberRepository
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.model.isPrivate
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.fragment.ITeamSettingMvpView
import com.zalvono.dschat.ui.state.team.setting.TeamSettingInfo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class TeamSettingPresenter @Inject constructor(
        private val _lifecycle: FragmentLifecycle,
        private val _accountManager: AccountManager,
        private val _spannableParser: SpannableParser,
        private val _teamMemberRepository: TeamMemberRepository,
        private val _preferencesRepository: PreferencesRepository
) : BaseFragmentPresenter<ITeamSettingMvpView>() {

    fun flowOnTeam(teamId: Long) {
        // The job is stored under one fixed key through cancelAndSet, so every call shares that
        // key. Launching in viewScope ties the work to the fragment's view.
        cancelAndSet(JOB_FLOW_TEAM_WITH_MEMBER, _lifecycle.viewScope.launch {
            val teamFlow = _accountManager.teamEntry.flowOnTeam(teamId)
            val teamMapPairFlow = _teamMemberRepository.getTeamMemberMapPairFlow(teamId)
            // If the flag flow can't be made a state flow, the coroutine ends and the view
            // receives nothing. For example, team 7 with a public channel of 1 member and a
            // private one of 3 gives false, which becomes true once the private one falls to 1
            // member.
            val hasPrivateChannelAloneFlow = getHasPrivateChannelAloneStateFlow(teamId) ?: return@launch

            // combine emits only after each of the three flows has emitted once, then again on any
            // change. The flag is passed as isRemovable, and the user id is read again on every
            // emission.
            combine(teamFlow, teamMapPairFlow, hasPrivateChannelAloneFlow) {
                team, pair, isRemovable ->
                TeamSettingInfo.newInstance(team, pair.first, pair.second, isRemovable,
                        _spannableParser, _preferencesRepository.getMyUserId())
            }.flowOn(Dispatchers.IO)
                    .tryStateIn(this)
                    .getOrNull()
                    ?.collectInLifecycle(_lifecycle.lifecycle) { mMvpView?.onTeamSettingRetrieved(it) }
        })
    }

    // Emits whether the team has a private channel with at most one member.
    private suspend fun CoroutineScope.getHasPrivateChannelAloneStateFlow(teamId: Long): StateFlow<Boolean>? =
            _accountManager.channelEntry.flowOnChannelList()
                    .map { channels ->
                        channels.asSequence()
                                .filter { it.teamId == teamId }
                                .any { it.isPrivate() && it.totalMemberCount.orZero() <= 1 }
                    }
                    .flowOn(Dispatchers.IO)
                    .tryStateIn(this)
                    .getOrNull()

    companion object {
        private const val JOB_FLOW_TEAM_WITH_MEMBER = "flow_team_with_member_id_list"
    }
}
