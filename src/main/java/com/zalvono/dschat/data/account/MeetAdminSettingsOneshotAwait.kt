/*
 * Suspends until the Observable emits its first MeetAdminSettingVo and returns that value. It
 * throws the stream's error, or the error from a stream that completes empty. Cancelling the
 * waiting coroutine disposes the Rx subscription.
 */
package com.zalvono.dschat.data.account

import com.zalvono.dschat.data.vo.chat.MeetAdminSettingVo

import io.reactivex.Observable

import kotlinx.coroutines.suspendCancellableCoroutine

internal class MeetAdminSettingsOneshotAwait(
    private val observable: Observable<MeetAdminSettingVo>
) {

    suspend operator fun invoke(): MeetAdminSettingVo = suspendCancellableCoroutine { continuation ->

        val onSuccess = OneshotSuccessCallback(continuation)
        val onFailure = OneshotFailureCallback<MeetAdminSettingVo>(continuation)

        val disposable = observable
            .firstOrError()
            .subscribe({ onSuccess(it) }, { onFailure(it) })

        continuation.invokeOnCancellation(OneshotDisposeOnCancel(disposable))
    }
}
