/*
 * Runs post deletion, vote closing, vote deletion and removal of one remote attachment, each as a
 * coroutine on the owner's lifecycleScope that is passed to cancelAndSet under its own job key.
 * Every network call is wrapped in a Result, and CancellationException is rethrown so cancellation
 * is not swallowed. dispatch waits until the owner is at least STARTED, then calls the view's
 * success callback, or logs and reports the error. A post that does not yet exist on the server is
 * deleted only locally. Removing the last attachment of a post with a blank message deletes the
 * whole post.
 */
package com.zalvono.dschat.ui.presenter

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.ui.mvpview.IDeletePostMvpView
import com.zalvono.dschat.ui.state.post.media.DataSource
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.launch

class DeletePostPresenter @Inject constructor(
    internal val _accountManager: AccountManager,
) : BaseCoroutinePresenter<IDeletePostMvpView>() {

    companion object {
        private val TAG = DeletePostPresenter::class.simpleName.orEmpty()

        /**
         * Each action has a distinct key, so each kind of request is tracked by cancelAndSet
         * separately from the others.
         */
        private const val JOB_DELETE_POST = "delete_post"
        private const val JOB_CLOSE_POST_VOTE = "close_post_vote"
        private const val JOB_DELETE_POST_VOTE = "delete_post_vote"
        private const val JOB_DELETE_POST_SOURCE = "delete_post_source"
    }

    fun deletePost(owner: LifecycleOwner, postId: Long) {
        cancelAndSet(JOB_DELETE_POST, owner.lifecycleScope.launch {
            // If the post is not found locally, the job ends with no view callback and no error.
            val post = _accountManager.postEntry.queryPost(postId) ?: return@launch
            owner.internalDeletePost(post, "deletePost")
        })
    }

    /**
     * CancellationException is caught first and rethrown, so a cancelled job stops instead of
     * being reported to the view as a failure. Any other throwable becomes Result.failure.
     */
    private suspend fun sendDeletePost(postId: Long): Result<Boolean> = try {
        Result.success(_accountManager.postEntry.sendDeletePost(postId).oneshotAwait())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    private suspend fun deleteLocalPost(postId: Long) {
        _accountManager.postEntry.deletePost(postId)
    }

    fun closePostVote(owner: LifecycleOwner, postId: Long) {
        cancelAndSet(JOB_CLOSE_POST_VOTE, owner.lifecycleScope.launch {
            val result = sendClosePost(postId)
            result.dispatch(owner, "closePostVote") { mMvpView?.onPostVoteClosed(postId) }
        })
    }

    private suspend fun sendClosePost(postId: Long): Result<Boolean> = try {
        Result.success(_accountManager.postEntry.sendCloseVote(postId).oneshotAwait())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    fun deletePostVote(owner: LifecycleOwner, postId: Long) {
        cancelAndSet(JOB_DELETE_POST_VOTE, owner.lifecycleScope.launch {
            val result = sendDeletePostVote(postId)
            result.dispatch(owner, "deletePostVote") { mMvpView?.onPostVoteDeleted(postId) }
        })
    }

    private suspend fun sendDeletePostVote(postId: Long): Result<Boolean> = try {
        Result.success(_accountManager.postEntry.sendDeleteVote(postId).oneshotAwait())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    fun deletePostSource(owner: LifecycleOwner, channelId: Int, postId: Long, source: DataSource) {
        cancelAndSet(JOB_DELETE_POST_SOURCE, owner.lifecycleScope.launch {
            // Only RemoteSource is handled. Any other source ends the job without a callback.
            when (source) {
                is DataSource.RemoteSource -> {
                    val post = _accountManager.postEntry.queryPost(postId) ?: return@launch
                    owner.internalDeleteRemoteSource(post, source)
                }
                else -> {
                }
            }
        })
    }

    private suspend fun sendSetPost(
        postId: Long,
        message: String,
        fileIdList: List<String>
    ): Result<ChatPostEntity> = try {
        Result.success(_accountManager.postEntry.sendSetPost(postId, message, fileIdList).oneshotAwait())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    suspend fun LifecycleOwner.internalDeleteRemoteSource(
        post: ChatPostEntity,
        source: DataSource.RemoteSource
    ) {
        // Delete post if no other remote source exists, otherwise delete fileId in original post.
        val newFileIdList = post.fileList.map { it.fileId }.minus(source.fileId)

        if (newFileIdList.isEmpty() && post.message.isBlank()) {
            internalDeletePost(post, "deletePostSource")
        } else {
            // Resends the post with its message unchanged and only the reduced file list.
            val result = sendSetPost(post.postId, post.message, newFileIdList)
            result.dispatch(this, "deletePostSource") {
                // The callback uses source.postId rather than post.postId.
                mMvpView?.onPostSourceDeleted(source.postId, source)
            }
        }
    }

    private suspend fun LifecycleOwner.internalDeletePost(post: ChatPostEntity, logName: String) {
        val postId = post.postId
        // A post not yet created on the server exists only locally, so it is removed from local
        // storage without a network call.
        if (!post.isCreated()) {
            deleteLocalPost(postId)
            // withStarted suspends until the owner is at least STARTED, so the view is not touched
            // while the owner is in the background.
            withStarted {
                mMvpView?.onPostDelete(postId)
            }
        } else {
            // This branch does not call deleteLocalPost. The view is told of the deletion only
            // when the server call succeeds.
            val result = sendDeletePost(postId)
            result.dispatch(this, logName) { mMvpView?.onPostDelete(postId) }
        }
    }

    /**
     * On success, runs onOk. On failure, logs under logName and passes the throwable to onError.
     * Both happen only once the owner is at least STARTED.
     */
    private suspend fun <T> Result<T>.dispatch(
        owner: LifecycleOwner,
        logName: String,
        onOk: () -> Unit
    ) {
        fold(
            onSuccess = { owner.withStarted { onOk() } },
            onFailure = {
                Log.e(TAG, "$logName failed: ", it)
                owner.withStarted { mMvpView?.onError(it) }
            }
        )
    }
}
