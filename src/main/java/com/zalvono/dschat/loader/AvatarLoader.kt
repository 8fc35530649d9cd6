/*
 * Lets Glide load user and team avatars as input streams. Glide calls buildLoadData, which picks a
 * fetcher for the model's subtype and builds a cache key from the id, avatarVersion and type. Each
 * fetcher gets an RxJava Observable from its account entry, and the shared base class turns it
 * into a suspending call on the IO dispatcher that takes only the first emitted stream.
 */
package com.zalvono.dschat.loader

import android.util.Log
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import com.zalvono.dschat.data.account.entry.TeamEntry
import com.zalvono.dschat.data.account.entry.UserEntry
import io.reactivex.Observable
import java.io.InputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class AvatarLoader : ModelLoader<AvatarLoader.Model, InputStream> {

    /**
     * avatarVersion and type are shared by both subtypes because both go into the cache key, while
     * the id and the entry used to fetch differ per subtype.
     */
    sealed class Model(
        open val avatarVersion: Long,
        open val type: String) {

        data class UserAvatar(
            val userId: Int,
            override val avatarVersion: Long,
            override val type: String,
            val userEntry: UserEntry,
        ): Model(avatarVersion, type)

        data class TeamAvatar(
            val teamId: Long,
            override val avatarVersion: Long,
            override val type: String,
            val teamEntry: TeamEntry,
        ): Model(avatarVersion, type)
    }

    sealed class BaseAvatarFetcher : InputStreamDataFetcher() {
        abstract fun getAvatarObservable(): Observable<InputStream>

        override suspend fun loadDataSafely(priority: Priority): InputStream {
            return withContext(Dispatchers.IO) {
                // firstOrError takes only the first emission; if the Observable completes without
                // one, it fails with NoSuchElementException, which resumes the coroutine with that
                // exception.
                suspendCancellableCoroutine { continuation ->
                    val subscription = getAvatarObservable().firstOrError()
                        .subscribe(
                        { int ->
                            continuation.resume(int)
                        },
                        { error ->
                            Log.e(TAG, "loadDataSafely failed: ", error)
                            continuation.resumeWithException(error)
                        },
                    )

                    // Disposing the subscription here stops the Rx work once the coroutine is
                    // cancelled, so it does not keep running after Glide stops waiting.
                    continuation.invokeOnCancellation {
                        subscription.dispose()
                    }
                }
            }
        }

        companion object {
            /**
             * simpleName can be null, so the tag falls back to an empty string.
             */
            val TAG = BaseAvatarFetcher::class.simpleName ?: ""
        }
    }

    private class UserAvatarFetcher(
        private val _model: Model,
        private val _userEntry: UserEntry
    ) : BaseAvatarFetcher() {
        /**
         * Throws if given anything but a UserAvatar; buildLoadData only ever pairs this fetcher
         * with a UserAvatar.
         */
        override fun getAvatarObservable(): Observable<InputStream> {
            (_model as? Model.UserAvatar)?.let { model ->
                return _userEntry.fetchAvatar(model.userId, model.type, model.avatarVersion)
            } ?: throw IllegalArgumentException("Unsupported model in $TAG: $_model")
        }

        companion object {
            private val TAG = UserAvatarFetcher::class.simpleName ?: ""
        }
    }

    private class TeamAvatarFetcher(
        private val _model: Model,
        private val _teamEntry: TeamEntry
    ) : BaseAvatarFetcher() {
        /**
         * Throws if given anything but a TeamAvatar; buildLoadData only ever pairs this fetcher
         * with a TeamAvatar.
         */
        override fun getAvatarObservable(): Observable<InputStream> {
            (_model as? Model.TeamAvatar)?.let { model ->
                return _teamEntry.fetchTeamAvatar(model.teamId, model.type, model.avatarVersion)
            } ?: throw IllegalArgumentException("Unsupported model in $TAG: $_model")
        }

        companion object {
            private val TAG = TeamAvatarFetcher::class.simpleName ?: ""
        }
    }

    override fun buildLoadData(
        model: Model,
        width: Int,
        height: Int,
        options: Options,
    ): ModelLoader.LoadData<InputStream>? {
        // The when is exhaustive over the sealed Model, so this method never returns null.
        return when (model) {
            is Model.UserAvatar -> {
                // The key is built as id:version:type, so userId 42, version 3 and type "small"
                // give "42:3:small"; raising the version gives a new key, so the older cached
                // image is not reused.
                ModelLoader.LoadData(
                    ObjectKey("${model.userId}:${model.avatarVersion}:${model.type}"),
                    UserAvatarFetcher(model, model.userEntry)
                )
            }
            is Model.TeamAvatar -> {
                ModelLoader.LoadData(
                    ObjectKey("${model.teamId}:${model.avatarVersion}:${model.type}"),
                    TeamAvatarFetcher(model, model.teamEntry)
                )

            }
        }
    }

    /**
     * Accepts every Model, since buildLoadData has a branch for each subtype.
     */
    override fun handles(model: Model): Boolean {
        return true
    }
}
