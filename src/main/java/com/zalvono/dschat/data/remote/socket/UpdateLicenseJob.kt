/*
 * Applies a license update pushed over the socket: if the current user is among the listed ids,
 * the local license status is set to available or no license according to the seat flag, and then
 * the license type of each listed user is upserted. A missing id list or license type aborts the
 * update before anything is written, and failures other than cancellation are logged rather than
 * thrown.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity
import com.zalvono.dschat.data.model.hasSeat
import com.zalvono.dschat.data.remote.license.LicenseStatus
import com.zalvono.dschat.data.vo.chat.LicenseUpdateVo
import java.util.concurrent.CancellationException

class UpdateLicenseJob(
    private val socketHandler: SocketHandler,
    private val tag: String,
    private val updateVo: LicenseUpdateVo
) {

    suspend fun invoke() {
        try {
            val userIdList = requireNotNull(updateVo.userIdList) { "user id list is null" }
            val licenseType = requireNotNull(updateVo.licenseType) { "license type is null" }
            val myUserId = socketHandler._preferencesRepository.getMyUserId()
            // The stored user id is converted to Long to match the element type of the list.
            if (userIdList.contains(myUserId.toLong())) {
                if (updateVo.hasSeat) {
                    socketHandler._licenseRepository.updateLicenseStatus(LicenseStatus.AVAILABLE)
                } else {
                    socketHandler._licenseRepository.updateLicenseStatus(LicenseStatus.NO_LICENSE)
                }
            }
            val list = userIdList.map { userId ->
                ChatUserLicenseEntity(userId, licenseType)
            }
            socketHandler._licenseRepository.upsertUserLicenseList(list)
        } catch (e: CancellationException) {
            // Cancellation propagates; any other failure is only logged.
            throw e
        } catch (e: Throwable) {
            Log.e(SocketHandler.TAG, "$tag failed: ", e)
        }
    }
}
