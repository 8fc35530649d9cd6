/*
 * Uploads a recorded voice file and then creates a post that references it, reporting the outcome
 * to the fragment's view. uploadVoiceMessage launches one job in the fragment lifecycle scope,
 * registered under a fixed key through cancelAndSet. That job reads the duration, waits for the
 * upload's first emission, and passes the returned file id to sendCreateVoiceMessagePost. Each Rx
 * observable is bridged into a suspending call, so cancelling the coroutine disposes the
 * subscription. View callbacks wait until the lifecycle is at least STARTED, so a result produced
 * while the fragment is stopped is held back rather than sent to a hidden view.
 */
package com.zalvono.dschat.ui.presenter

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.net.toFile
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.account.entry.PostEntry
import com.zalvono.dschat.data.account.entry.UploadedFileEntry
import com.zalvono.dschat.data.account.repository.VoiceMessageRepository
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.IVoiceMessageUploadMvpView
import com.zalvono.dschat.ui.presenter.fragment.BaseFragmentPresenter
import com.zalvono.dschat.util.FileUtil
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

@FragmentScope
class VoiceMessageUploadPresenter @Inject constructor(
    @ApplicationContext private val _appContext: Context,
    private val _lifecycle: FragmentLifecycle,
    private val _uploadedFileEntry: UploadedFileEntry,
    private val _postEntry: PostEntry,
    private val _voiceMessageRepository: VoiceMessageRepository
) : BaseFragmentPresenter<IVoiceMessageUploadMvpView>() {

    fun uploadVoiceMessage(fileUri: Uri, channelId: Int, threadId: Long?) {
        cancelAndSet(JOB_UPLOAD_VOICE_MESSAGE, _lifecycle.scope.launch {
            // Cancellation is rethrown, every other failure becomes a failed result
            val result = try {
                // toFile accepts only file-scheme Uris; any other scheme throws, and the catch
                // below turns that into a failed result.
                val filename = fileUri.toFile().name
                // A null duration is passed on to the upload as null rather than failing it.
                val seconds = getVoiceMessageSeconds(fileUri)
                val observable = _uploadedFileEntry.sendCreateUploadedFile(filename, fileUri, seconds)
                Result.success(withContext(Dispatchers.IO) {
                    // firstOrError keeps only the first emission, so an observable that completes
                    // without emitting fails with NoSuchElementException.
                    suspendCancellableCoroutine<Pair<Uri, String>> { cont ->
                        val disposable = observable.firstOrError().subscribe(
                            { cont.resume(it) },
                            { cont.resumeWithException(it) }
                        )
                        cont.invokeOnCancellation { disposable.dispose() }
                    }
                })
            } catch (e: CancellationException) {
                // Rethrowing keeps a cancelled job from being reported to the view as an ordinary
                // upload error.
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }

            // On success, the second element of the pair is the uploaded file id; the Uri in the
            // first element is not used here.
            result.fold(
                onSuccess = {
                    val fileId = it.second
                    sendCreateVoiceMessagePost(channelId, threadId, fileId)
                },
                onFailure = {
                    Log.e(TAG, "uploadVoiceMessage failed: ", it)
                    ensureActive()
                    _lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                        mMvpView?.onError(it)
                    }
                }
            )
        })
    }

    private suspend fun getVoiceMessageSeconds(fileUri: Uri): Int? {
        return withContext(Dispatchers.IO) {
            with(_voiceMessageRepository) {
                // normalizeVoiceMessageSeconds is called inside with() because it is a member
                // extension of the repository.
                FileUtil.getAudioDuration(_appContext, fileUri)
                    ?.let { normalizeVoiceMessageSeconds(it) }
            }
        }
    }

    private suspend fun sendCreateVoiceMessagePost(
        channelId: Int,
        threadId: Long?,
        fileId: String
    ): Result<Unit> {
        // Cancellation is rethrown, every other failure is logged and reported to the view
        val result = try {
            val observable = _postEntry.sendCreateVoiceMessagePost(channelId, threadId, fileId)
            val postId = withContext(Dispatchers.IO) {
                suspendCancellableCoroutine { cont ->
                    val disposable = observable.firstOrError().subscribe(
                        { cont.resume(it) },
                        { cont.resumeWithException(it) }
                    )
                    cont.invokeOnCancellation { disposable.dispose() }
                }
            }
            // The view hears of success only after the post is created; an exception thrown by
            // this callback lands in the catch below and is reported through onError.
            awaitLifecycleOnStarted { mMvpView?.onUploadVoiceMessageSent(postId) }
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        return result.onFailure { t ->
            Log.e(TAG, "sendCreateVoiceMessagePost failed: ", t)
            awaitLifecycleOnStarted { mMvpView?.onError(t) }
        }
    }

    private suspend inline fun awaitLifecycleOnStarted(crossinline action: () -> Unit) {
        // Moves to the main dispatcher before waiting on the lifecycle state and calling into the
        // view.
        withContext(Dispatchers.Main) {
            _lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                action()
            }
        }
    }

    companion object {
        private const val JOB_UPLOAD_VOICE_MESSAGE = "upload_voice_message"

        /**
         * orEmpty is needed because simpleName is nullable.
         */
        private val TAG = VoiceMessageUploadPresenter::class.simpleName.orEmpty()
    }
}
