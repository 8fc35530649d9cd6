/*
 * Gives helpers for voice messages: it gets a new recording file from the file resources manager
 * on the IO dispatcher, and rounds a recording's length to whole seconds on the Default
 * dispatcher. The Duration method calls the seconds method, so both use the same rounding rule.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.Common
import com.zalvono.dschat.data.FileResourcesManager
import com.zalvono.dschat.injection.scope.UserScope
import java.io.File
import javax.inject.Inject
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@UserScope
class VoiceMessageRepository @Inject constructor(
    private val _fileResourcesManager: FileResourcesManager
) {
    suspend fun acquireNewVoiceMessageFile(): Result<File> {
        return withContext(Dispatchers.IO) {
            // Passes on the manager's Result, which holds either the file or the failure, without
            // unwrapping it.
            _fileResourcesManager.newVoiceFile()
        }
    }

    /**
     * 正規化語音訊息時長
     *
     * @param duration 原始時長
     * @return 正規化後的語音訊息時長，單位為秒數
     */
    suspend fun normalizeVoiceMessageSeconds(duration: Duration): Int {
        return withContext(Dispatchers.Default) {
            val durationAsSeconds = duration.toDouble(DurationUnit.SECONDS)

            // Lengths above the maximum round to the nearest second, so x.4 s rounds down and x.5
            // s rounds up. Lengths at or below it round up, so 3.2 s gives 4 and 0.1 s gives 1.
            if (durationAsSeconds > Common.VOICE_MESSAGE_MAX_DURATION.inWholeSeconds) {
                // 如果超過語音訊息最大值，則以秒數進行四捨五入
                durationAsSeconds.roundToInt()
            } else {
                // 不超過語音訊息最大值，無條件進位
                ceil(durationAsSeconds).toInt()
            }
        }
    }

    /**
     * 正規化語音訊息時長
     *
     * @param duration 原始時長
     * @return 正規化後的語音訊息時長，單位為秒數
     */
    suspend fun normalizeVoiceMessageDuration(duration: Duration): Duration {
        val normalizedVoiceMessageSeconds = normalizeVoiceMessageSeconds(duration)

        return normalizedVoiceMessageSeconds.toDuration(DurationUnit.SECONDS)
    }
}
