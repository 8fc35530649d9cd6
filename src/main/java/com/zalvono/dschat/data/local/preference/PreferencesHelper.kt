/*
 * Stores the app's settings and session state in one shared-preferences file and exposes them as
 * typed getter/setter pairs, with property aliases at the end. Most entries are plain reads with a
 * fixed default and writes through `edit {}`, which applies asynchronously. The session id, login
 * data and key pair are different: they are turned into strings (Gson JSON for the last two) and
 * encrypted with `KsHelper` when one is available. Login data and the key pair are also cached in
 * memory, each behind its own lock. `clear()` drops both caches before wiping the stored keys, so
 * later reads find nothing.
 */
package com.zalvono.dschat.data.local.preference

import android.content.Context
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.dschat.Common
import com.zalvono.dschat.data.key.Base64ChatKeyPair
import com.zalvono.dschat.data.model.Api
import com.zalvono.dschat.data.model.InputField
import com.zalvono.dschat.data.model.PreferUsernameFormat
import com.zalvono.dschat.data.navigation.BottomNavigation
import com.zalvono.dschat.ext.getNonNullString
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.ui.state.list.ListSortType
import com.zalvono.dschat.ui.state.notification.PostPreviewMode
import com.zalvono.dschat.ui.state.post.reminder.ReminderSelection
import com.zalvono.dschat.ui.state.post.schedule.ScheduleSelection
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.sylib.security.KsHelper
import com.zalvono.sylib.security.data.KsCipherData
import com.zalvono.sylibx.login.model.LoginData
import okhttp3.HttpUrl
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.concurrent.withLock

/**
 * Injected as a singleton. `getPref()` and `clearPreferencesKeys()` come from the delegated
 * `SharedPreferencesProvider`, built on the named preferences file. `getPref()` must return
 * `SharedPreferences`, because the androidx `edit {}` extension is called on it throughout.
 */
@Singleton
class PreferencesHelper @Inject constructor(
    @ApplicationContext context: Context,
    private val _gson: Gson
) : ISharedPreferences by SharedPreferencesProvider(context, "chatplus_pref_file") {
    /**
     * May be null. Every encrypt and decrypt call is null-safe, so with no helper the encrypted
     * entries degrade as each method below describes.
     */
    private val _ksHelper: KsHelper? = KsHelper.get(context)

    /**
     * In-memory copy of the stored key pair. It is filled lazily by `getKeyPair` and overwritten
     * by `setKeyPair`.
     */
    private var _keyPair: Base64ChatKeyPair? = null
    /**
     * Guards the lazy load and the write of `_keyPair`, so a load and a store do not interleave.
     */
    private val _keyPairLock = ReentrantLock()

    /**
     * Yields an empty string if nothing is stored, if the stored text is not valid cipher data, or
     * if there is no `KsHelper`. Otherwise it yields the decrypted plain session id.
     */
    fun getSid(): String = getPref().getNonNullString(PreferencesKey.SESSION_ID.key)
        .takeIf { it.isNotEmpty() }
        ?.let { encrypted ->
            KsCipherData.fromEncoded(encrypted)
                ?.let { _ksHelper?.decryptAsNonNullString(it) }
        }
        ?: ""

    fun setSid(value: String) {
        // With no `KsHelper`, an empty string is written, and `getSid` then returns an empty
        // string.
        val encrypted = _ksHelper?.encrypt(value)?.encoded ?: ""
        getPref().edit {
            putString(PreferencesKey.SESSION_ID.key, encrypted)
        }
    }

    /**
     * Returns -1 while no user id has been saved.
     */
    fun getMyUserId(): Int = getPref().getInt(PreferencesKey.MY_USER_ID.key, -1)

    fun setMyUserId(userId: Int) {
        getPref().edit {
            putInt(PreferencesKey.MY_USER_ID.key, userId)
        }
    }

    /**
     * An unset entry falls back to the NICKNAME value. The stored string is always mapped through
     * `PreferUsernameFormat.from` rather than used raw.
     */
    fun getPreferUsernameFormat(): PreferUsernameFormat {
        val format = getPref().getNonNullString(
            PreferencesKey.PREFER_USERNAME_FORMAT.key,
            PreferUsernameFormat.NICKNAME.value
        )
        return PreferUsernameFormat.from(format)
    }

    /**
     * The string overload first maps the text through `from`, so only a format's own value is ever
     * written.
     */
    fun setPreferUsernameFormat(format: String) {
        setPreferUsernameFormat(PreferUsernameFormat.from(format))
    }

    fun setPreferUsernameFormat(format: PreferUsernameFormat) {
        getPref().edit {
            putString(PreferencesKey.PREFER_USERNAME_FORMAT.key, format.value)
        }
    }

    /**
     * Decodes the JSON map saved by `setApiMap`. Any exception while parsing is logged and
     * replaced by a single-entry map holding `Api.DEFAULT_API_INFO`.
     */
    fun getApiMap(): Map<String, Api> {
        val webapiJson = getPref().getNonNullString(PreferencesKey.WEBAPI.key)
        // The anonymous `TypeToken` subclass keeps the generic `Map<String, Api>` type at runtime,
        // so Gson builds `Api` values rather than untyped maps.
        val type = object : TypeToken<Map<String, Api>>() {}.type
        return runCatching {
            _gson.fromJson<Map<String, Api>>(webapiJson, type)
        }.getOrElse {
            LoggerUtil.e("$TAG::fromJson() failed", it)
            mapOf("SYNO.API.Info" to Api.DEFAULT_API_INFO)
        }
    }

    fun setApiMap(value: Map<String, Api>) {
        getPref().edit {
            putString(PreferencesKey.WEBAPI.key, _gson.toJson(value))
        }
    }

    /**
     * -5 is the stored marker for "no channel". For example, `setEnteredChannelId(null)` writes
     * -5, and this method then turns -5 back into null.
     */
    fun getEnteredChannelId(): Int? {
        return getPref().getInt(PreferencesKey.ENTERED_CHANNEL_ID.key, -5).takeIf { it != -5 }
    }

    fun setEnteredChannelId(channelId: Int?) {
        getPref().edit {
            // Null is written as the -5 marker, so -5 is reserved and never appears as a real id.
            putInt(PreferencesKey.ENTERED_CHANNEL_ID.key, channelId ?: -5)
        }
    }

    /**
     * Uses the same -5-means-null convention as the entered channel id, but under its own key.
     */
    fun getEnteredBubbleChannelId(): Int? {
        return getPref().getInt(PreferencesKey.ENTERED_BUBBLE_CHANNEL_ID.key, -5)
            .takeIf { it != -5 }
    }

    fun setEnteredBubbleChannelId(channelId: Int?) {
        getPref().edit {
            putInt(PreferencesKey.ENTERED_BUBBLE_CHANNEL_ID.key, channelId ?: -5)
        }
    }

    // region LoginData

    private var _loginData: LoginData? = null
    /**
     * Guards the lazy load and the write of `_loginData`.
     */
    private val _loginDataLock = ReentrantLock()

    /**
     * Stores the JSON in plain text when no `KsHelper` exists.
     */
    private fun encryptLoginData(loginDataString: String): String {
        return _ksHelper?.encrypt(loginDataString)?.encoded ?: loginDataString
    }

    /**
     * Any exception from decoding, decryption or Gson is logged and turned into null.
     */
    private fun decryptLoginData(encryptedLoginDataString: String): LoginData? {
        return try {
            val ksCipherData = KsCipherData.fromEncoded(encryptedLoginDataString)
            // If the text is not valid cipher data or no helper exists, this yields an empty
            // string, and Gson returns null for empty input.
            val loginDataString = ksCipherData?.let { _ksHelper?.decryptAsNonNullString(it) ?: "" } ?: ""
            _gson.fromJson(loginDataString, LoginData::class.java)
        } catch (e: Exception) {
            LoggerUtil.e("$TAG::decryptLoginData() failed: ", e)
            null
        }
    }

    /**
     * Reads the cache without the lock first. On a miss it checks again under the lock, so only
     * one thread decodes the stored value. Only non-null results are cached, so with nothing
     * stored every call goes back to the preferences.
     */
    fun getLoginData(): LoginData? {
        return _loginData ?: _loginDataLock.withLock {
            _loginData ?: getPref().getNonNullString(PreferencesKey.LOGIN_DATA.key)
                .takeIf { it.isNotEmpty() }?.let { encryptedLoginData ->
                    decryptLoginData(encryptedLoginData)
                }?.also {
                    _loginData = it
                }
        }
    }

    /**
     * A null argument returns early and leaves both the cache and the stored value unchanged.
     * Clearing login data is done through `clear()` instead.
     */
    fun setLoginData(value: LoginData?) {
        value ?: return
        _loginDataLock.withLock {
            // The cache is updated under the lock before the encrypted copy is written, so
            // `getLoginData` returns the new value at once.
            _loginData = value
            val loginDataString = _gson.toJson(value)
            val encryptedLoginDataString = encryptLoginData(loginDataString)
            getPref().edit {
                putString(PreferencesKey.LOGIN_DATA.key, encryptedLoginDataString)
            }
        }
    }

    /**
     * Builds input-form values from the cached or stored login data. Missing fields become empty
     * strings, and HTTPS defaults to true when there is no login data.
     */
    fun getInputField(): InputField {
        val loginData = getLoginData()
        val isHttpsEnabled = loginData?.isHttps ?: true
        return InputField(
            address = loginData?.userInputAddress.orEmpty(),
            account = loginData?.account.orEmpty(),
            isHttps = isHttpsEnabled
        )
    }

    /**
     * Null when no login data is stored or it could not be decoded.
     */
    fun getBaseUrl(): HttpUrl? = getLoginData()?.baseUrl

    //endregion


    // region Key Pair

    fun getKeyPair(): Base64ChatKeyPair? {
        // Works like `getLoginData`: a lock-free cache check, then a second check under
        // `_keyPairLock`.
        return _keyPair ?: _keyPairLock.withLock {
            // This `return` leaves `getKeyPair` directly, which works because `withLock` is
            // inline. The chain reads the stored string, decrypts it if it is valid cipher data,
            // and parses the JSON.
            return _keyPair ?: getPref()
                .getNonNullString(PreferencesKey.KEY_PAIR.key)
                .takeIf { it.isNotEmpty() }
                ?.let { encrypted ->
                    KsCipherData.fromEncoded(encrypted)
                        ?.let { _ksHelper?.decryptAsNonNullString(it) }
                }
                .orEmpty()
                .runCatching {
                    _gson.fromJson(this, Base64ChatKeyPair::class.java)
                }
                .onFailure {
                    LoggerUtil.e("getKeyPair failed", it)
                }
                .getOrNull()
                .also {
                    // The result is cached even when it is null. Because a null cache fails the
                    // `?:` check, the next call reloads from storage.
                    _keyPair = it
                }
        }
    }

    /**
     * Replaces the public key and keeps the private key only if the public key is unchanged. If
     * stored is ("A", "p"), then `setKeyPair("A")` saves ("A", "p"), while `setKeyPair("B")` saves
     * ("B", ""). With nothing stored, it saves (key, ""). A null argument counts as an empty
     * string.
     */
    fun setKeyPair(publicKey: String?) {
        val publicKey = (publicKey ?: "")
        // Reads the current pair outside the lock. The overload below takes the lock again for the
        // write.
        getKeyPair()
            .let { keyPair ->
                when (keyPair) {
                    null -> Base64ChatKeyPair(publicKey, "")
                    else -> keyPair.copy(
                        publicKey = publicKey,
                        privateKey = when (keyPair.publicKey) {
                            publicKey -> keyPair.privateKey
                            else -> ""
                        }
                    )
                }
            }
            .let {
                setKeyPair(it)
            }
    }

    fun setKeyPair(
        value: Base64ChatKeyPair?
    ) {
        // A null pair is ignored, so the stored key pair cannot be removed this way.
        value ?: return
        _keyPairLock.withLock {
            _keyPair = value
            // Encrypts the JSON when a helper exists and otherwise stores it in plain text.
            // `getKeyPair` only reads entries that decode as cipher data.
            _gson.toJson(value)
                .let { json ->
                    _ksHelper?.encrypt(json)
                        ?.encoded
                        ?: json
                }
                .let { encrypted ->
                    getPref().edit {
                        putString(PreferencesKey.KEY_PAIR.key, encrypted)
                    }
                }
        }
    }

    /**
     * Returns 0 when no snooze time has been saved.
     */
    fun getSnooze(): Long {
        return getPref().getLong(PreferencesKey.SNOOZE.key, 0)
    }

    fun setSnooze(timestamp: Long) {
        getPref().edit {
            putLong(PreferencesKey.SNOOZE.key, timestamp)
        }
    }

    fun isScheduleSnoozeEnable(): Boolean {
        return getPref().getBoolean(PreferencesKey.IS_SCHEDULE_SNOOZE.key, false)
    }

    fun setScheduleSnoozeEnable(enable: Boolean) {
        getPref().edit {
            putBoolean(PreferencesKey.IS_SCHEDULE_SNOOZE.key, enable)
        }
    }

    /**
     * Falls back to `Common.SCHEDULE_SNOOZE_START` when unset.
     */
    fun getScheduleSnoozeStart(): Int {
        return getPref().getInt(
            PreferencesKey.SCHEDULE_SNOOZE_FROM.key,
            Common.SCHEDULE_SNOOZE_START
        ) // The second of day * 6:00pm
    }

    fun setScheduleSnoozeStart(start: Int) {
        getPref().edit {
            putInt(PreferencesKey.SCHEDULE_SNOOZE_FROM.key, start)
        }
    }

    /**
     * Falls back to `Common.SCHEDULE_SNOOZE_END` when unset.
     */
    fun getScheduleSnoozeEnd(): Int {
        return getPref().getInt(PreferencesKey.SCHEDULE_SNOOZE_TO.key, Common.SCHEDULE_SNOOZE_END) // The second of day * 9:00am
    }

    fun setScheduleSnoozeEnd(end: Int) {
        getPref().edit {
            putInt(PreferencesKey.SCHEDULE_SNOOZE_TO.key, end)
        }
    }

    /**
     * Returns 0 while no custom scheduled time has been stored.
     */
    fun getLastCustomPostScheduledTime(): Long {
        return getPref().getLong(PreferencesKey.LAST_CUSTOM_POST_SCHEDULED_TIME.key, 0L)
    }

    fun setLastCustomPostScheduledTime(utcMillis: Long) {
        getPref().edit {
            putLong(PreferencesKey.LAST_CUSTOM_POST_SCHEDULED_TIME.key, utcMillis)
        }
    }


    /**
     * The stored value is the enum's int, mapped back through `ScheduleSelection.from`. It
     * defaults to TOMORROW_EIGHT.
     */
    fun getLastPostScheduledSelection(): ScheduleSelection {
        getPref().getInt(
            PreferencesKey.LAST_POST_SCHEDULED_SELECTION.key,
            ScheduleSelection.TOMORROW_EIGHT.value
        ).let {
            return ScheduleSelection.from(it)
        }
    }

    fun setLastPostScheduledSelection(selection: ScheduleSelection) {
        getPref().edit {
            putInt(PreferencesKey.LAST_POST_SCHEDULED_SELECTION.key, selection.value)
        }
    }

    //endregion

    //region Other

    fun getUuid(): String = getPref().getNonNullString(PreferencesKey.UUID.key)

    fun setUuid(value: String) {
        getPref().edit {
            putString(PreferencesKey.UUID.key, value)
        }
    }

    fun getFcmToken(): String {
        return getPref().getNonNullString(PreferencesKey.FCM_REGISTRATION_ID.key)
    }

    fun setFcmToken(fcmToken: String) {
        getPref().edit {
            putString(PreferencesKey.FCM_REGISTRATION_ID.key, fcmToken)
        }
    }

    fun getSasShareKey(): String {
        return getPref().getNonNullString(PreferencesKey.SAS_SHARE_KEY.key)
    }

    fun setSasShareKey(key: String) {
        getPref().edit {
            putString(PreferencesKey.SAS_SHARE_KEY.key, key)
        }
    }

    fun isIgnoredVideoIllegalCert(): Boolean {
        return getPref().getBoolean(
            PreferencesKey.IS_IGNORED_VIDEO_ILLEGAL_CERT.key,
            false
        )
    }

    fun setIgnoredVideoIllegalCert(message: Boolean) {
        getPref().edit {
            putBoolean(PreferencesKey.IS_IGNORED_VIDEO_ILLEGAL_CERT.key, message)
        }
    }

    /**
     * Stored as the enum's int value and mapped back through `ReminderSelection.from`. It defaults
     * to IN_10_MINUTES.
     */
    fun getLastReminderSelection(): ReminderSelection {
        getPref().getInt(
            PreferencesKey.LAST_REMINDER_SELECTION.key,
            ReminderSelection.IN_10_MINUTES.value
        )
            .let { value ->
                return ReminderSelection.from(value)
            }
    }

    fun setLastReminderSelection(selection: ReminderSelection) {
        getPref().edit {
            putInt(PreferencesKey.LAST_REMINDER_SELECTION.key, selection.value)
        }
    }

    /**
     * Returns 0 when no custom reminder time has been stored.
     */
    fun getLastCustomRemindedTime(): Long =
        getPref().getLong(PreferencesKey.LAST_CUSTOM_REMINDED_TIME.key, 0L)

    fun setLastCustomRemindedTime(time: Long) {
        getPref().edit {
            putLong(PreferencesKey.LAST_CUSTOM_REMINDED_TIME.key, time)
        }
    }

    /**
     * Defaults to true, so the emoji page is assumed until a value is saved.
     */
    fun getLastInEmojiPage(): Boolean = getPref().getBoolean(PreferencesKey.IS_IN_EMOJI_PAGE.key, true)

    fun setLastInEmojiPage(isEmojiPage: Boolean) {
        getPref().edit {
            putBoolean(PreferencesKey.IS_IN_EMOJI_PAGE.key, isEmojiPage)
        }
    }

    /**
     * Defaults to true when the flag has never been saved.
     */
    fun isHintTakePhotoLocation(): Boolean {
        return getPref().getBoolean(PreferencesKey.IS_HINT_TAKE_PHOTO_LOCATION.key, true)
    }

    fun setHintTakePhotoLocation(isHintTakePhotoLocation: Boolean) {
        getPref().edit {
            putBoolean(PreferencesKey.IS_HINT_TAKE_PHOTO_LOCATION.key, isHintTakePhotoLocation)
        }
    }

    /**
     * The mode is stored by its enum name. An unset entry is read as the name "ONLY_WIFI" and
     * resolved through `fromName`.
     */
    fun getPostPreviewMode(): PostPreviewMode =
        PostPreviewMode.fromName(
            getPref().getNonNullString(
                PreferencesKey.POST_PREVIEW_MODE.key,
                "ONLY_WIFI"
            )
        )

    fun setPostPreviewMode(mode: PostPreviewMode) {
        getPref().edit {
            putString(PreferencesKey.POST_PREVIEW_MODE.key, mode.name)
        }
    }

    /**
     * The string overload maps the text through `fromName` first, so the stored name always
     * matches an enum constant's name.
     */
    fun setPostPreviewMode(mode: String) {
        setPostPreviewMode(PostPreviewMode.fromName(mode))
    }

    /**
     * return -1 if not set.
     */
    fun getDarkMode(): Int = getPref().getInt(PreferencesKey.DARK_MODE.key, -1)

    fun setDarkMode(darkMode: Int) {
        getPref().edit {
            putInt(PreferencesKey.DARK_MODE.key, darkMode)
        }
    }

    /**
     * Defaults to the TEAM tab's index.
     */
    fun getBottomNavigationIndex(): Int {
        return getPref().getInt(
            PreferencesKey.BOTTOM_NAVIGATION_INDEX.key,
            BottomNavigation.TEAM.index
        )
    }

    fun setBottomNavigationIndex(index: Int) {
        getPref().edit {
            putInt(PreferencesKey.BOTTOM_NAVIGATION_INDEX.key, index)
        }
    }

    /**
     * Looks up the stored sort name in `CONVERSATION_TABLE`. When no entry matches, including when
     * nothing is stored, the result is UpdatedTime.
     */
    fun getConversationSortBy(): ListSortType.Conversation {
        val sortBy = getPref().getNonNullString(PreferencesKey.CONVERSATION_SORT_BY.key)
            .let { key ->
                ListSortType.CONVERSATION_TABLE[key]
            }
        return sortBy ?: ListSortType.UpdatedTime
    }

    /**
     * Writes the sort type's name, which is the key `getConversationSortBy` uses to find it in the
     * table.
     */
    fun setConversationSortBy(sortType: ListSortType.Conversation) {
        getPref().edit {
            putString(PreferencesKey.CONVERSATION_SORT_BY.key, sortType.name)
        }
    }

    /**
     * Same lookup as the conversation sort, using `TEAM_TABLE` and falling back to Alphanumeric.
     */
    fun getTeamSortBy(): ListSortType.Team {
        val sortBy = getPref().getNonNullString(PreferencesKey.TEAM_SORT_BY.key)
            .let { key ->
                ListSortType.TEAM_TABLE[key]
            }
        return sortBy ?: ListSortType.Alphanumeric
    }

    fun setTeamSortBy(sortType: ListSortType.Team) {
        getPref().edit {
            putString(PreferencesKey.TEAM_SORT_BY.key, sortType.name)
        }
    }

    fun isConversationUnreadFirst(): Boolean {
        return getPref().getBoolean(PreferencesKey.IS_CONVERSATION_UNREAD_FIRST.key, true)
    }

    fun setConversationUnreadFirst(isUnreadFirst: Boolean) {
        getPref().edit {
            putBoolean(PreferencesKey.IS_CONVERSATION_UNREAD_FIRST.key, isUnreadFirst)
        }
    }

    fun isTeamUnreadFirst(): Boolean {
        return getPref().getBoolean(PreferencesKey.IS_TEAM_UNREAD_FIRST.key, true)
    }

    fun setTeamUnreadFirst(isUnreadFirst: Boolean) {
        getPref().edit {
            putBoolean(PreferencesKey.IS_TEAM_UNREAD_FIRST.key, isUnreadFirst)
        }
    }

    fun isShowConversationHiddenTab(): Boolean {
        return getPref().getBoolean(PreferencesKey.IS_SHOW_CONVERSATION_HIDDEN_TAB.key, false)
    }

    fun setShowConversationHiddenTab(isShow: Boolean) {
        getPref().edit {
            putBoolean(PreferencesKey.IS_SHOW_CONVERSATION_HIDDEN_TAB.key, isShow)
        }
    }

    fun isShowTeamHiddenTab(): Boolean {
        return getPref().getBoolean(PreferencesKey.IS_SHOW_TEAM_HIDDEN_TAB.key, false)
    }

    fun setShowTeamHiddenTab(isShow: Boolean) {
        getPref().edit {
            putBoolean(PreferencesKey.IS_SHOW_TEAM_HIDDEN_TAB.key, isShow)
        }
    }

    /**
     * The elvis operator covers a null from `getStringSet`. The returned set comes straight from
     * `SharedPreferences` and should not be modified in place.
     */
    fun getTeamAllTabCollapsedIds(): Set<String> {
        return getPref().getStringSet(
            PreferencesKey.TEAM_ALL_TAB_COLLAPSED_IDS.key,
            emptySet()
        ) ?: emptySet()
    }

    fun setTeamAllTabCollapsedIds(value: Set<String>) {
        // Writes through an explicit editor and `apply()`, which has the same effect as the `edit
        // {}` blocks elsewhere.
        val editor = getPref().edit()
        editor.putStringSet(PreferencesKey.TEAM_ALL_TAB_COLLAPSED_IDS.key, value)
        editor.apply()
    }

    fun getMeetHostUrl(): String {
        return getPref().getNonNullString(PreferencesKey.MEET_HOST_URL.key)
    }

    fun setMeetHostUrl(value: String) {
        getPref().edit {
            putString(PreferencesKey.MEET_HOST_URL.key, value)
        }
    }

    fun getTeamHiddenTabCollapsedIds(): Set<String> {
        return getPref().getStringSet(
            PreferencesKey.TEAM_HIDDEN_TAB_COLLAPSED_IDS.key,
            emptySet()
        ) ?: emptySet()
    }

    /**
     * Writes through an explicit editor and `apply()`, exactly like the all-tab setter.
     */
    fun setTeamHiddenTabCollapsedIds(value: Set<String>) {
        val editor = getPref().edit()
        editor.putStringSet(PreferencesKey.TEAM_HIDDEN_TAB_COLLAPSED_IDS.key, value)
        editor.apply()
    }

    fun isSendByEnter(): Boolean {
        return getPref().getBoolean(PreferencesKey.IS_SEND_BY_ENTER.key, false)
    }

    fun setSendByEnter(value: Boolean) {
        getPref().edit {
            putBoolean(PreferencesKey.IS_SEND_BY_ENTER.key, value)
        }
    }

    fun isOpenUrlWithDrive(): Boolean = getPref().getBoolean(PreferencesKey.OPEN_URL_WITH_DRIVE.key, true)

    fun setOpenUrlWithDrive(value: Boolean) {
        getPref().edit {
            putBoolean(PreferencesKey.OPEN_URL_WITH_DRIVE.key, value)
        }
    }

    /**
     * Defaults to "standard". The value is a free-form string and is not checked against a set of
     * choices.
     */
    fun getImageUploadQuality(): String {
        return getPref().getNonNullString(PreferencesKey.IMAGE_UPLOAD_QUALITY.key, "standard")
    }

    fun setImageUploadQuality(quality: String) {
        getPref().edit {
            putString(PreferencesKey.IMAGE_UPLOAD_QUALITY.key, quality)
        }
    }

    //endregion

    fun clear() {
        // The caches are reset first. Otherwise `getKeyPair` and `getLoginData` would keep
        // returning the old values after the stored entries are cleared.
        _keyPair = null
        _loginData = null

        // Passes every `PreferencesKey` entry to `clearPreferencesKeys`. The `KsHelper` instance
        // itself is not affected.
        clearPreferencesKeys(PreferencesKey.entries)
    }

    /**
     * A null cipher yields the default, and a null from `decryptAsString` becomes an empty string,
     * so callers always get a non-null string.
     */
    private fun KsHelper.decryptAsNonNullString(ksCipherData: KsCipherData?, defaultValue: String = ""): String {
        return when (ksCipherData) {
            null -> defaultValue
            else -> this.decryptAsString(ksCipherData, defaultValue)
        }.orEmpty()
    }

    // Property spellings of the accessors above, for callers that read or assign them as properties.
    var bottomNavigationIndex: Int
        /**
         * Each alias renames its JVM accessors. Otherwise a getter would compile to the same JVM
         * signature as the explicit method it calls (`getBottomNavigationIndex`, or `isX` for
         * Boolean properties), and the class would not compile.
         */
        @JvmName("bottomNavigationIndexValue") get() = getBottomNavigationIndex()
        @JvmName("bottomNavigationIndexValue") set(value) = setBottomNavigationIndex(value)
    /**
     * Read-only aliases declare only a getter because no setter is wanted. The rename is needed
     * for the same clash as above.
     */
    @get:JvmName("conversationSortByValue") val conversationSortBy get() = getConversationSortBy()
    var enteredBubbleChannelId: Int?
        @JvmName("enteredBubbleChannelIdValue") get() = getEnteredBubbleChannelId()
        @JvmName("enteredBubbleChannelIdValue") set(value) = setEnteredBubbleChannelId(value)
    var enteredChannelId: Int?
        @JvmName("enteredChannelIdValue") get() = getEnteredChannelId()
        @JvmName("enteredChannelIdValue") set(value) = setEnteredChannelId(value)
    var fcmToken: String
        @JvmName("fcmTokenValue") get() = getFcmToken()
        @JvmName("fcmTokenValue") set(value) = setFcmToken(value)
    @get:JvmName("imageUploadQualityValue") val imageUploadQuality get() = getImageUploadQuality()
    @get:JvmName("isConversationUnreadFirstValue") val isConversationUnreadFirst get() = isConversationUnreadFirst()
    var isIgnoredVideoIllegalCert: Boolean
        @JvmName("isIgnoredVideoIllegalCertValue") get() = isIgnoredVideoIllegalCert()
        @JvmName("isIgnoredVideoIllegalCertValue") set(value) = setIgnoredVideoIllegalCert(value)
    @get:JvmName("isOpenUrlWithDriveValue") val isOpenUrlWithDrive get() = isOpenUrlWithDrive()
    @get:JvmName("isScheduleSnoozeEnableValue") val isScheduleSnoozeEnable get() = isScheduleSnoozeEnable()
    @get:JvmName("isShowConversationHiddenTabValue") val isShowConversationHiddenTab get() = isShowConversationHiddenTab()
    @get:JvmName("isShowTeamHiddenTabValue") val isShowTeamHiddenTab get() = isShowTeamHiddenTab()
    @get:JvmName("isTeamUnreadFirstValue") val isTeamUnreadFirst get() = isTeamUnreadFirst()
    var lastCustomPostScheduledTime: Long
        @JvmName("lastCustomPostScheduledTimeValue") get() = getLastCustomPostScheduledTime()
        @JvmName("lastCustomPostScheduledTimeValue") set(value) = setLastCustomPostScheduledTime(value)
    var lastCustomRemindedTime: Long
        @JvmName("lastCustomRemindedTimeValue") get() = getLastCustomRemindedTime()
        @JvmName("lastCustomRemindedTimeValue") set(value) = setLastCustomRemindedTime(value)
    var lastInEmojiPage: Boolean
        @JvmName("lastInEmojiPageValue") get() = getLastInEmojiPage()
        @JvmName("lastInEmojiPageValue") set(value) = setLastInEmojiPage(value)
    var lastPostScheduledSelection: ScheduleSelection
        @JvmName("lastPostScheduledSelectionValue") get() = getLastPostScheduledSelection()
        @JvmName("lastPostScheduledSelectionValue") set(value) = setLastPostScheduledSelection(value)
    var lastReminderSelection: ReminderSelection
        @JvmName("lastReminderSelectionValue") get() = getLastReminderSelection()
        @JvmName("lastReminderSelectionValue") set(value) = setLastReminderSelection(value)
    var meetHostUrl: String
        @JvmName("meetHostUrlValue") get() = getMeetHostUrl()
        @JvmName("meetHostUrlValue") set(value) = setMeetHostUrl(value)
    @get:JvmName("myUserIdValue") val myUserId get() = getMyUserId()
    @get:JvmName("preferUsernameFormatValue") val preferUsernameFormat get() = getPreferUsernameFormat()
    @get:JvmName("scheduleSnoozeEndValue") val scheduleSnoozeEnd get() = getScheduleSnoozeEnd()
    @get:JvmName("scheduleSnoozeStartValue") val scheduleSnoozeStart get() = getScheduleSnoozeStart()
    var sid: String
        @JvmName("sidValue") get() = getSid()
        @JvmName("sidValue") set(value) = setSid(value)
    @get:JvmName("snoozeValue") val snooze get() = getSnooze()
    var teamAllTabCollapsedIds: Set<String>
        @JvmName("teamAllTabCollapsedIdsValue") get() = getTeamAllTabCollapsedIds()
        @JvmName("teamAllTabCollapsedIdsValue") set(value) = setTeamAllTabCollapsedIds(value)
    var teamHiddenTabCollapsedIds: Set<String>
        @JvmName("teamHiddenTabCollapsedIdsValue") get() = getTeamHiddenTabCollapsedIds()
        @JvmName("teamHiddenTabCollapsedIdsValue") set(value) = setTeamHiddenTabCollapsedIds(value)
    @get:JvmName("teamSortByValue") val teamSortBy get() = getTeamSortBy()
    @get:JvmName("uuidValue") val uuid get() = getUuid()
    /**
     * Assigning null through this property does nothing, because `setLoginData` ignores null.
     */
    var loginData: LoginData?
        @JvmName("loginDataValue") get() = getLoginData()
        @JvmName("loginDataValue") set(value) = setLoginData(value)
    var hintTakePhotoLocation: Boolean
        @JvmName("hintTakePhotoLocationValue") get() = isHintTakePhotoLocation()
        @JvmName("hintTakePhotoLocationValue") set(value) = setHintTakePhotoLocation(value)
    var sasShareKey: String
        @JvmName("sasShareKeyValue") get() = getSasShareKey()
        @JvmName("sasShareKeyValue") set(value) = setSasShareKey(value)

    companion object {
        // Used as the prefix of error log messages in this class.
        private val TAG: String = PreferencesHelper::class.simpleName.orEmpty()
    }
}
