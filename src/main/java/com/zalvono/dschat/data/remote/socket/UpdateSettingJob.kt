/*
 * Applies an admin settings push. The data is written to the admin setting preferences first, then
 * the readonly nickname flag is posted as an AdminSettingEvent. Failures are logged with the tag.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.event.AdminSettingEvent
import com.zalvono.dschat.data.vo.chat.AdminSettingVo
import java.util.concurrent.CancellationException
import org.greenrobot.eventbus.EventBus

/**
 * [SocketHandler.updateSettingJob]
 * Save the admin settings to preferences and post the readonly nickname state
 */
@Suppress("WeakerAccess")
internal suspend fun SocketHandler.updateSettingJob(
        tag: String,
        data: AdminSettingVo.Data) {
    try {
        data.attachToPreferences(_adminSettingPreferencesHelper)

        // The preferences are already saved when this check runs, so a null flag skips only the
        // event, not the save.
        val nickname = data.systemDataVo?.isNicknameReadonly
                ?: throw IllegalArgumentException("nickname readonly is null")
        EventBus.getDefault().post(AdminSettingEvent.UpdateReadonlyNickname(nickname))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Log.e(SocketHandler.TAG, "$tag failed: ", e)
    }
}
