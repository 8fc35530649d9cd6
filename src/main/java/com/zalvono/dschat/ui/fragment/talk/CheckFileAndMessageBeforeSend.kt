package com.zalvono.dschat.ui.fragment.talk

import android.net.Uri
import com.zalvono.dschat.data.local.room.entity.model.FileInfo

/**
 * Runs the non-suspending [sendMessageReceiver] from a suspending caller.
 */
internal suspend fun CheckFileAndMessageBeforeSend(
    sendMessageReceiver: ((
        String,
        Map<Uri, FileInfo>,
    ) -> Unit),
    message: String,
    fileInfoMap: Map<Uri, FileInfo>,
) {
    // Call the sendMessageReceiver with the provided arguments
    sendMessageReceiver(message, fileInfoMap)
}
