/*
 * A function object that maps a user id and a ChatTeam to the Observable from
 * WebApiService.sendTeamApiList. The service is called only when invoke runs.
 */
package com.zalvono.dschat.data.account

import com.zalvono.dschat.data.remote.WebApiService
import com.zalvono.dschat.data.remote.api.ChatTeam
import com.zalvono.dschat.data.vo.chat.TeamListVo

import io.reactivex.Observable

internal class TeamListVoDeferredFetcher(
    private val webApiService: WebApiService
) : (String, ChatTeam) -> Observable<TeamListVo> {

    override fun invoke(userId: String, team: ChatTeam) =
        webApiService.sendTeamApiList(userId, team)
}
