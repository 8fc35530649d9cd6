/*
 * Drives the post-edit screen: it loads a post once, streams combined channel, post, license,
 * permission and hashtag state, and resends a temporary post. Each public method launches one
 * coroutine and hands it to cancelAndSet under one of three fixed job keys. Results and errors
 * reach the view through mMvpView, and most of these calls first wait until the fragment lifecycle
 * reaches a required state. Resending wraps an RxJava observable in a cancellable suspend call so
 * that the coroutine and the subscription end together.
 */
package com.zalvono.dschat.ui.presenter.fragment

import android.net.Uri
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.ChannelHashtagRepository
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.exception.SendMessageException
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.model.FileInfo
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper
import com.zalvono.dschat.ui.mvpview.fragment.IEditPostMvpView
import com.zalvono.dschat.ui.presenter.compat.rxjava.IRxDisposable
import com.zalvono.dschat.ui.presenter.compat.rxjava.RxDisposableProvider
import com.zalvono.dschat.ui.state.post.edit.EditPostChannelInfo
import com.zalvono.dschat.ui.state.post.edit.EditPostInfo
import com.zalvono.dschat.util.LoggerUtil
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

class EditPostPresenter @Inject constructor(
    private val _lifecycle: FragmentLifecycle,
    private val _accountManager: AccountManager,
    private val _postUiActionPermissionHelper: PostUiActionPermissionHelper,
    private val _channelPostPermissionHelper: ChannelPostPermissionHelper,
    private val _licenseRepository: LicenseRepository,
    private val _channelPermissionRepository: ChannelPermissionRepository,
    private val _channelHashtagRepository: ChannelHashtagRepository,
) : BaseFragmentPresenter<IEditPostMvpView>(), IRxDisposable by RxDisposableProvider() {
    companion object {
        /**
         * simpleName is nullable, so orEmpty gives the log tag a non-null String.
         */
        internal val TAG = EditPostPresenter::class.simpleName.orEmpty()

        /**
         * Each key names one kind of job for cancelAndSet, so each of the three operations has its
         * own slot.
         */
        private const val JOB_GET_EDIT_POST_INFO = "get_edit_post_info"
        private const val JOB_FLOW_EDIT_POST_CHANNEL_INFO = "flow_edit_post_channel_info"
        private const val JOB_SET_TEMP_POST = "set_temp_post"
    }

    /**
     * Runs in viewScope and builds EditPostInfo from the post entity returned by queryOrFetchPost.
     */
    fun getEditPostInfo(channelId: Int, postId: Long) {
        cancelAndSet(
            JOB_GET_EDIT_POST_INFO,
            _lifecycle.viewScope.launch {
                _accountManager.postEntry.queryOrFetchPost(channelId, postId)
                    .onFailure { throwable ->
                        Log.e(TAG, "getEditPostInfo() failed: ", throwable)
                        // Failure is logged and reported at once, with no wait on the lifecycle
                        // state, unlike the success path.
                        mMvpView?.onError(throwable)
                    }
                    .onSuccess { postEntity ->
                        val editPostInfo = EditPostInfo.newInstance(postEntity)
                        // Success waits until the owner is at least CREATED before the view
                        // receives the info.
                        _lifecycle.owner.withStateAtLeast(Lifecycle.State.CREATED) {
                            mMvpView?.onEditPostInfoRetrieved(editPostInfo)
                        }
                    }
            },
        )
    }

    /**
     * combine emits only after all five sources have emitted once, then emits again whenever any
     * one of them changes.
     */
    fun flowOnEditPostChannelInfo(channelId: Int, postId: Long) {
        cancelAndSet(
            JOB_FLOW_EDIT_POST_CHANNEL_INFO,
            _lifecycle.viewScope.launch {
                // Channel ids are Int here but the permission and hashtag repositories take Long,
                // hence toLong.
                combine(
                    _accountManager.channelEntry.flowOnChannel(channelId),
                    _accountManager.postEntry.flowOnPost(postId),
                    _licenseRepository.getUserLicenseMapStateFlow(),
                    _channelPermissionRepository.flowOnChannelPermission(channelId.toLong()),
                    _channelHashtagRepository.flowOnChannelHashtagList(channelId.toLong()),
                ) { channelEntity, postEntity, licenseByCredentialsMap, channelPermissionEntity, hashtags ->
                    EditPostChannelInfo.newInstance(
                        channel = channelEntity,
                        permission = channelPermissionEntity.permission,
                        hashtagList = hashtags,
                        post = postEntity,
                        licenseMap = licenseByCredentialsMap,
                        postUiActionPermissionHelper = _postUiActionPermissionHelper,
                        channelPostPermissionHelper = _channelPostPermissionHelper,
                    )
                }
                    .flowOn(Dispatchers.IO)
                    .tryStateIn(this).getOrNull()
                    ?.collectInLifecycle(
                        _lifecycle.lifecycle,
                        Lifecycle.State.CREATED,
                    ) { editPostChannelInfo ->
                        mMvpView?.onEditPostChannelInfoRetrieved(editPostChannelInfo)
                    }
            },
        )
    }

    /**
     * Uses _lifecycle.scope rather than viewScope, applies the edited message and temp file map to
     * the stored post, then resends it.
     */
    fun resendTempPost(postId: Long, message: String, tmpFileMap: Map<Uri, FileInfo>) {
        cancelAndSet(
            JOB_SET_TEMP_POST,
            _lifecycle.scope.launch {
                val postEntity = _accountManager.postEntry.queryPost(postId)
                // If the post is no longer stored, a NullPointerException with the post id is
                // built, logged and shown once the owner is STARTED.
                if (null == postEntity) {
                    val exception = NullPointerException("database $postId is null")
                    LoggerUtil.e("$TAG::getTemp failed: ", exception)
                    _lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED) {
                        mMvpView?.onError(exception)
                    }
                } else {
                    // Non-cancellation errors become a Result failure so that error routing
                    // happens in one place below.
                    val result = try {
                        val createdPostId = internalResendTempPost(
                            postEntity.updateMessage(message).updateTmpFileMap(tmpFileMap),
                        )
                        // Success is delivered at CREATED, while both failure paths below wait for
                        // STARTED.
                        _lifecycle.owner.withStateAtLeast(Lifecycle.State.CREATED) {
                            mMvpView?.onResendCreatedPostSucceed(createdPostId)
                        }
                        Result.success(Unit)
                    } catch (e: CancellationException) {
                        // Cancellation propagates instead of being reported as a failure
                        throw e
                    } catch (throwable: Throwable) {
                        Result.failure(throwable)
                    }
                    // Example: a FileInvalid carrying invalid file ids leads to
                    // onResendRetry(postId, ids); any other throwable goes to onError.
                    result.onFailure { throwable ->
                        _lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED) {
                            if (throwable is SendMessageException.FileInvalid) {
                                mMvpView?.onResendRetry(postId, throwable.invalidFileIdList)
                            } else {
                                mMvpView?.onError(throwable)
                            }
                        }
                    }
                }
            },
        )
    }

    /**
     * Maps the send result to its postId and suspends until the first value arrives or an error is
     * raised.
     */
    private suspend fun internalResendTempPost(tmpPost: ChatPostEntity): Long {
        val observable = _accountManager.postEntry
            .sendCreatePost(tmpPost, false)
            .map { it.postId }
        // The subscription is made on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            // firstOrError turns the stream into a single value; a stream that completes without
            // emitting resumes the coroutine with an error.
            suspendCancellableCoroutine<Long> { cont ->
                val disposable = observable.firstOrError().subscribe(
                    { cont.resume(it) },
                    { throwable ->
                        Log.e(TAG, "resendTempPost failed: ", throwable)
                        cont.resumeWithException(throwable)
                    },
                )
                // Cancelling the coroutine disposes the Rx subscription, so no callback tries to
                // resume a continuation that is already cancelled.
                cont.invokeOnCancellation { disposable.dispose() }
            }
        }
    }
}
