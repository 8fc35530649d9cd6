/*
 * Fragment view contract that receives retrieved team settings from a presenter, with inherited
 * error callbacks.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.ui.state.team.setting.TeamSettingInfo

interface ITeamSettingMvpView: IBaseFragmentMvpView, IMvpViewError {
    fun onTeamSettingRetrieved(team: TeamSettingInfo)
}
