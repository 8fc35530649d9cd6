/*
 * Builds notification icons for chat channels and picks avatar colors from two color resource
 * arrays, using a numeric seed as the index. getChannelIconCompat moves to the IO dispatcher and
 * branches on the notification type. One-on-one and chatbot channels may fetch an uploaded avatar
 * through Glide, groups draw their member count as text, and the remaining types use fixed
 * drawables. Each builder falls back to its own drawable when the channel name is the default or
 * no bitmap can be made. adaptiveBitmapOrDefault wraps a usable bitmap as an adaptive icon.
 */
package com.zalvono.dschat.util

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.IconCompat
import com.bumptech.glide.Glide
import com.zalvono.dschat.App
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.ext.getColorByRes
import com.zalvono.dschat.ext.getFloatFromDimen
import com.zalvono.dschat.ext.getInitialism
import com.zalvono.dschat.ext.toGroupMemberCountString
import com.zalvono.dschat.loader.AvatarLoader
import com.zalvono.dschat.ui.state.notification.PushNotificationType
import java.util.concurrent.CancellationException
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

object AvatarUtil {

    private val TAG = AvatarUtil::class.simpleName.orEmpty()
    /**
     * Seeds are reduced modulo this value, so only indices 0 to 17 are ever looked up. A negative
     * seed leaves a negative remainder, which has no key and so falls back to the default color.
     */
    private const val FETCH_LENGTH = 18
    private const val CONVERSATION_TEXT_SIZE = 48f
    private const val CONVERSATION_TEXT_SMALLER_SIZE = 40f

    /**
     * Built lazily from App.context on first use. If the array holds fewer than 18 entries, the
     * missing indices return null and trigger the logged fallback.
     */
    private val colorBackgroundMap by casLazy {
        App.context.resources.getIntArray(R.array.avatar_color_background).withIndex().associate { (index, color) -> index to color }
    }

    private val colorTextMap by casLazy {
        App.context.resources.getIntArray(R.array.avatar_color_text).withIndex().associate { (index, color) -> index to color }
    }

    /**
     * Example: seed 40 gives 40 % 18 = 4, so entry 4 is used; seed -5 gives -5 and falls back.
     */
    @JvmStatic
    fun getAvatarBackgroundColor(colorSeed: Int): Int =
        colorBackgroundMap[colorSeed % FETCH_LENGTH] ?: getDefaultAvatarBackgroundColor()

    /**
     * The remainder is taken on the Long before toInt, so any seed narrows to a value between -17
     * and 17.
     */
    @JvmStatic
    fun getAvatarBackgroundColor(colorSeed: Long): Int =
        colorBackgroundMap[(colorSeed % FETCH_LENGTH).toInt()] ?: getDefaultAvatarBackgroundColor()

    @JvmStatic
    fun getAvatarTextColor(colorSeed: Int): Int =
        colorTextMap[colorSeed % FETCH_LENGTH] ?: getDefaultAvatarTextColor()

    @JvmStatic
    fun getAvatarTextColor(colorSeed: Long): Int =
        colorTextMap[(colorSeed % FETCH_LENGTH).toInt()] ?: getDefaultAvatarTextColor()

    /**
     * Logs an error on every lookup miss, then returns a fixed rose text color.
     */
    private fun getDefaultAvatarTextColor(): Int {
        LoggerUtil.e(TAG, IllegalArgumentException("getAvatarTextColor() failed"))
        return App.context.getColorByRes(R.color.ac_121_rose_text)
    }

    private fun getDefaultAvatarBackgroundColor(): Int {
        LoggerUtil.e(TAG, IllegalArgumentException("getAvatarBackgroundColor() failed"))
        return App.context.getColorByRes(R.color.ac_101_rose_background)
    }

    suspend fun getChannelIconCompat(
        channelId: Int,
        pushNotificationType: PushNotificationType,
        accountManager: AccountManager,
        context: Context,
    ): IconCompat = withContext(Dispatchers.IO) {
        // The IO dispatcher matters because the Glide path below blocks its thread while waiting
        // for the image.
        when (pushNotificationType) {
            is PushNotificationType.OneOnOne -> getAnonymousAvatarIconCompat(context, pushNotificationType, accountManager.userEntry)
            is PushNotificationType.Group -> getGroupAvatarIconCompat(context, channelId, pushNotificationType)
            is PushNotificationType.Public -> getDrawableAvatarIconCompat(context, R.drawable.icon_compat_public)
            is PushNotificationType.Private -> getDrawableAvatarIconCompat(context, R.drawable.icon_compat_private)
            is PushNotificationType.Chatbot -> getChatbotAvatarIconCompat(context, pushNotificationType, accountManager.userEntry)
            is PushNotificationType.MySpace -> getDrawableAvatarIconCompat(context, R.drawable.icon_compat_synobot)
        }
    }

    private suspend fun getDrawableAvatarIconCompat(
        context: Context,
        @DrawableRes resId: Int,
    ): IconCompat = coroutineScope {
        IconCompat.createWithResource(context, resId)
    }

    suspend fun getAnonymousAvatarIconCompat(
        context: Context,
        pushNotificationType: PushNotificationType.OneOnOne,
        userEntry: UserEntry,
    ): IconCompat = coroutineScope {
        val getDefaultIcon: suspend () -> IconCompat = {
            getDrawableAvatarIconCompat(
                context,
                R.drawable.icon_compat_anonymous,
            )
        }
        // A default channel name short-circuits to the anonymous drawable, with no drawing and no
        // network fetch.
        if (pushNotificationType.isDefaultChannelName) {
            return@coroutineScope getDefaultIcon()
        }

        // An avatar version of zero or below means no uploaded avatar, so initials are drawn
        // instead. Their colors come from dsmUid, which gives the same user the same colors each
        // time. getOrNull turns a drawing failure into null, which leads to the default icon.
        val adaptiveBitmap = if (pushNotificationType.avatarVersion <= 0) {
            BitmapUtil.getBitmapFromText(
                context,
                pushNotificationType.displayChannelName.getInitialism(),
                getAvatarTextColor(pushNotificationType.dsmUid),
                getAvatarBackgroundColor(pushNotificationType.dsmUid),
                CONVERSATION_TEXT_SIZE,
            ).getOrNull()
        } else {
            getGlideAvatarBitmap(context, pushNotificationType.userId, pushNotificationType.avatarVersion, userEntry)
        }

        adaptiveBitmapOrDefault(adaptiveBitmap, context, getDefaultIcon)
    }

    private suspend fun getChatbotAvatarIconCompat(
        context: Context,
        pushNotificationType: PushNotificationType.Chatbot,
        userEntry: UserEntry,
    ): IconCompat = coroutineScope {
        val getDefaultIcon: suspend () -> IconCompat = {
            getDrawableAvatarIconCompat(
                context,
                R.drawable.icon_compat_chatbot,
            )
        }
        if (pushNotificationType.isDefaultChannelName) {
            return@coroutineScope getDefaultIcon()
        }

        // Unlike one-on-one channels, a chatbot with no avatar version gets the drawable rather
        // than initials.
        if (pushNotificationType.avatarVersion <= 0) {
            return@coroutineScope getDefaultIcon()
        }

        val adaptiveBitmap = getGlideAvatarBitmap(context, pushNotificationType.userId, pushNotificationType.avatarVersion, userEntry)
        adaptiveBitmapOrDefault(adaptiveBitmap, context, getDefaultIcon)
    }

    /**
     * Returns null on any failure except CancellationException, which is rethrown so coroutine
     * cancellation still propagates.
     */
    private suspend fun getGlideAvatarBitmap(context: Context, userId: Long, avatarVersion: Long, userEntry: UserEntry): Bitmap? = coroutineScope {
        try {
            // The layer dimension is converted from dp to pixels and used as both width and height
            // of the request.
            val size = PixelUtil.convertDpToPixel(context.getFloatFromDimen(R.dimen.adaptive_icon_layer), context).toInt()
            val requestManager = Glide.with(context)
            val target = requestManager
                .asBitmap()
                .load(
                    AvatarLoader.Model.UserAvatar(
                        userId.toInt(),
                        avatarVersion,
                        "S",
                        userEntry,
                    ),
                )
                .override(size, size)
                .submit()
            try {
                // Blocks the current thread until Glide finishes loading or fails.
                val bitmap = target.get()
                // The copy is taken before the target is cleared, because clearing lets Glide
                // reuse the loaded bitmap. A bitmap with a null config yields null.
                bitmap.config?.let { bitmap.copy(it, bitmap.isMutable) }
            } finally {
                // Runs even when get throws, so the request is always released.
                requestManager.clear(target)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
    }

    private suspend fun getGroupAvatarIconCompat(
        context: Context,
        channelId: Int,
        pushNotificationType: PushNotificationType.Group,
    ): IconCompat = coroutineScope {
        val getDefaultIcon: suspend () -> IconCompat = {
            getDrawableAvatarIconCompat(
                context,
                R.drawable.icon_compat_group,
            )
        }
        if (pushNotificationType.isDefaultChannelName) {
            return@coroutineScope getDefaultIcon()
        }

        // Colors are seeded by channelId. More than 99 members switches to the smaller text size:
        // 150 members uses 40f, while 99 members uses 48f.
        val adaptiveBitmap = BitmapUtil.getBitmapFromText(
            context,
            pushNotificationType.memberCount.toGroupMemberCountString(),
            getAvatarTextColor(channelId),
            getAvatarBackgroundColor(channelId),
            if (pushNotificationType.memberCount > 99) CONVERSATION_TEXT_SMALLER_SIZE else CONVERSATION_TEXT_SIZE,
        ).getOrNull()

        adaptiveBitmapOrDefault(adaptiveBitmap, context, getDefaultIcon)
    }

    private suspend fun adaptiveBitmapOrDefault(
        adaptiveBitmap: Bitmap?,
        context: Context,
        getDefaultIcon: suspend () -> IconCompat,
    ): IconCompat =
        if (adaptiveBitmap == null) {
            getDefaultIcon()
        } else {
            // A bitmap with a null config cannot be transformed, so it also falls back to the
            // default icon. Otherwise its config is passed into the adaptive transform.
            adaptiveBitmap.config?.run {
                IconCompat.createWithAdaptiveBitmap(BitmapUtil.transformToAdaptiveBitmap(adaptiveBitmap, this, context))
            } ?: getDefaultIcon()
        }
}
