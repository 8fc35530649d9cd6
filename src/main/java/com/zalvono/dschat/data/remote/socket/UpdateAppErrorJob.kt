/*
 * Turns a socket app-error event into a license status update. Code 1112 sets the status to
 * NO_LICENSE; any other code is only logged, and a null code is logged as a failure of this job.
 */
package com.zalvono.dschat.data.remote.socket

import android.util.Log
import com.zalvono.dschat.data.remote.license.LicenseStatus
import com.zalvono.dschat.data.vo.chat.AppErrorVo
import java.util.concurrent.CancellationException

class UpdateAppErrorJob(
    private val handler: SocketHandler,
    private val tag: String,
    private val errorVo: AppErrorVo
) {
    fun execute() {
        try {
            val code = errorVo.code ?: throw IllegalArgumentException("code is null")
            when (code) {
                // This is the only code that changes state.
                1112 -> handler._licenseRepository.updateLicenseStatus(LicenseStatus.NO_LICENSE)
                else -> Log.e(SocketHandler.TAG, "Unhandled app error $code")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e(SocketHandler.TAG, "$tag failed: ", e)
        }
    }
}
