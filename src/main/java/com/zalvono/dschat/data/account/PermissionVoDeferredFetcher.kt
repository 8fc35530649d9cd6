/*
 * A function object that takes a user id and a ChatPermission and returns the Observable from
 * WebApiService.sendPermissionApiGetByUser. The service is called only when invoke runs.
 */
package com.zalvono.dschat.data.account

import com.zalvono.dschat.data.remote.WebApiService
import com.zalvono.dschat.data.remote.api.ChatPermission
import com.zalvono.dschat.data.vo.chat.PermissionGetByUserVo

import io.reactivex.Observable

internal class PermissionVoDeferredFetcher(
    private val webApiService: WebApiService
) : (String, ChatPermission) -> Observable<PermissionGetByUserVo> {

    override fun invoke(userId: String, chatPermission: ChatPermission) =
        webApiService.sendPermissionApiGetByUser(userId, chatPermission)
}
