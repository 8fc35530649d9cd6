/*
 * Refreshes one thread card after its posts change, or removes the card when it has neither a
 * latest created child nor failed children. On removal, the section, shift record and new-thread
 * set are updated before the section is sent; otherwise internalUpdateThreadAndSendChannel does
 * the update and send.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import kotlinx.coroutines.flow.update

internal suspend fun ThreadsPresenter.launchUpdateOrRemoveThread(
    parent: ChatPostEntity,
    failedChildPostList: List<ChatPostEntity>,
    latestCreatedChild: ChatPostEntity?
) {
    val parentPostId = parent.postId
    val threadCardInfo =
        _accountManager.postToCompoundSuspend(parent = parent) ?: return
    val failedChildList = _accountManager
        .postListToCompoundSuspend(postList = failedChildPostList)
    if (latestCreatedChild == null && failedChildPostList.isEmpty()) {
        _threadCardInfoSection.removeThreadIf { readThread ->
            readThread.parent.post.postId == parentPostId
        }
        // Records the removed parent id in the shift record.
        _shiftOffsetRecord = _shiftOffsetRecord.addShift(parentPostId)
        _newThreadSetStateFlow.update { it - parentPostId }
        sendToChannel(threadCardInfoSection = _threadCardInfoSection)
    } else {
        internalUpdateThreadAndSendChannel(
            latestCreatedChild = latestCreatedChild,
            parentPostId = parentPostId,
            threadCardInfo = threadCardInfo,
            failedChildList = failedChildList
        )
    }
}
