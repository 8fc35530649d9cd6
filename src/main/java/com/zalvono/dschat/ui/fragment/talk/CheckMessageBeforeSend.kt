/*
 * Passes the message and the Uri-to-FileInfo map straight to the callback, with no validation,
 * filtering or suspension point of its own.
 */
package com.zalvono.dschat.ui.fragment.talk

import android.net.Uri
import com.zalvono.dschat.data.local.room.entity.model.FileInfo

/**
 * Runs the non-suspending [sendMessageReceiver] from a suspending caller.
 */
internal suspend fun CheckMessageBeforeSend(
    sendMessageReceiver: ((
        String,
        Map<Uri, FileInfo>,
    ) -> Unit),
    message: String,
    fileInfoMap: Map<Uri, FileInfo>,
) {
    sendMessageReceiver(message, fileInfoMap)
}
