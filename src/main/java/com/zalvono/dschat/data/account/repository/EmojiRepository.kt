/*
 * Keeps the in-memory emoji catalogue for the current user, built from two bundled JSON assets and
 * the emoji rows stored in the database. Construction starts both asset parses in the user scope;
 * the V1 parse fills its own state flow, while the V2 parse result is held in a deferred. The
 * first access to the V2 map waits for both parses and merges in the database rows. Reads prefer
 * the V2 map and fall back to V1. Skin choices and recency stamps update the V2 flow at once and
 * are then persisted through a job sequencer.
 */
package com.zalvono.dschat.data.account.repository

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.room.entity.ChatEmojiEntity
import com.zalvono.dschat.data.model.Reaction
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.AssetUtil
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.emoji.EmojiCategory
import com.zalvono.dschat.util.emoji.EmojiDataV1
import com.zalvono.dschat.util.emoji.EmojiDataV2
import com.zalvono.dschat.util.flow.LazyInitMutableStateFlow
import com.zalvono.dschat.util.job.JobSequencer
import java.io.InputStream
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

@UserScope
class EmojiRepository @Inject constructor(
    @ApplicationContext
    private val _appContext: Context,
    @UserCoroutineScope
    private val _userCoroutineScope: CoroutineScope,
    private val _databaseHelper: DatabaseHelper,
    private val _gson: Gson
) {
    /**
     * Database upserts from skin updates are handed to this sequencer, which runs on the user
     * coroutine scope.
     */
    private val _jobSequencer = JobSequencer(_userCoroutineScope)

    /**
     * Stays empty until the V1 parse succeeds, and stays empty if it fails, so V1 lookups just
     * miss.
     */
    private val _v1EmojiMapStateFlow = MutableStateFlow<Map<String, ChatEmojiEntity>>(mapOf())
    /**
     * The block passed here waits for the V1 job so V1 fallbacks are filled, and awaits the V2
     * parse; a failed parse gives null, leaving only database rows. Map plus keeps the left map's
     * order and lets the right side win on shared keys, e.g. v2 {a, b} plus room {b, c} gives a, b
     * from the room row, then c.
     */
    private val _v2EmojiMapLazyStateFlow =
        LazyInitMutableStateFlow(MutableStateFlow(LinkedHashMap<String, ChatEmojiEntity>())) {
            _v1Job?.join()
            val v2Map = _v2Deferred?.await()?.getOrNull()
            val roomMap = _databaseHelper.getEmojiList()
                .associateByTo(LinkedHashMap<String, ChatEmojiEntity>()) { it.name }

            // Entries stored in the database override the ones parsed from the asset file
            val result = if (v2Map != null) LinkedHashMap(v2Map + roomMap) else roomMap

            // Drops the finished job and deferred so the parsed result is not held a second time.
            _v1Job = null
            _v2Deferred = null

            result
        }

    /**
     * Written during construction and read inside the lazy initializer, possibly on another
     * thread.
     */
    @Volatile
    private var _v1Job: Job? = null

    @Volatile
    private var _v2Deferred: Deferred<kotlin.Result<Map<String, ChatEmojiEntity>>>? = null

    private val _v1EmojiMap: Map<String, ChatEmojiEntity>
        get() = _v1EmojiMapStateFlow.value

    /**
     * Both parses start as soon as the repository is created, so their work overlaps with whatever
     * runs before the first V2 read.
     */
    init {
        _v1Job = _userCoroutineScope.launch {
            parseV1EmojiMap()
        }
        _v2Deferred = _userCoroutineScope.async {
            parseV2EmojiMap()
        }
    }

    /**
     * The timestamp is taken once, so the in-memory map and the database row get the same value.
     */
    suspend fun updateEmojiSkinRecentAndGet(emoji: ChatEmojiEntity): ChatEmojiEntity {
        val name = emoji.name
        val chosenSkin = emoji.chosenSkin
        val recent = System.currentTimeMillis()
        return withContext(Dispatchers.IO) {
            val updatedEmoji = emoji.updateChosenSkinRecent(chosenSkin, recent)
            // A new map is built each time so the state flow sees a changed value; put on an
            // existing key keeps its place in the LinkedHashMap.
            _v2EmojiMapLazyStateFlow.getFlow().update { oldMap ->
                LinkedHashMap(oldMap.toMutableMap().apply {
                    put(name, updatedEmoji)
                })
            }
            _jobSequencer.addJob {
                _databaseHelper.upsertEmoji(updatedEmoji)
            }
            updatedEmoji
        }
    }

    suspend fun resolveReactionEmojiMap(reactionList: List<Reaction>): Map<String, String> {
        return withContext(Dispatchers.IO) {
            // Returns before touching the lazy map, so an empty reaction list never forces the V2
            // load.
            if (reactionList.isEmpty()) {
                return@withContext emptyMap()
            }
            val v2EmojiMap = _v2EmojiMapLazyStateFlow.get()
            // Duplicate names are resolved once. Names found in neither map map to themselves,
            // e.g. reactions for "a", "a" and an unknown "zz" give {a to a's chosen skin, zz to
            // "zz"}.
            reactionList.asSequence().map {
                it.emojiName
            }.distinct().associateWithTo(mutableMapOf()) { name ->
                (v2EmojiMap[name] ?: _v1EmojiMap[name])?.chosenSkin ?: name
            }
        }
    }

    suspend fun getEmojiByName(name: String): ChatEmojiEntity? {
        return withContext(Dispatchers.IO) {
            _v2EmojiMapLazyStateFlow.get()[name] ?: _v1EmojiMap[name]
        }
    }

    suspend fun getEmojiV2ByUnicode(unicode: String): ChatEmojiEntity? {
        return withContext(Dispatchers.IO) {
            // Linear scan over every emoji's skin keys; the first match in map order wins.
            _v2EmojiMapLazyStateFlow.get().values.firstOrNull {
                it.skinRecentMap.containsKey(unicode)
            }
        }
    }

    suspend fun getV2EmojiListByCategoryFlow(categoryId: Int): Flow<List<ChatEmojiEntity>> {
        // The filter reruns on every emission, so skin updates appear in each category list.
        return _v2EmojiMapLazyStateFlow.getFlow().map { emojiMap ->
            emojiMap.values.filter {
                it.categoryId == categoryId
            }
        }.flowOn(Dispatchers.IO)
    }

    fun getV2EmojiMapFlow(): Flow<Map<String, ChatEmojiEntity>> {
        // getFlow is called inside the builder, so it runs only when collected, and flowOn moves
        // that work to the IO dispatcher.
        return flow {
            emitAll(_v2EmojiMapLazyStateFlow.getFlow())
        }.flowOn(Dispatchers.IO)
    }

    suspend fun getV2RecentEmojiList(): List<ChatEmojiEntity> {
        return withContext(Dispatchers.IO) {
            // Each used skin becomes its own entry, newest first. If emoji A has skins {a1: 0, a2:
            // 500} and B has {b1: 900}, the result is B showing b1, then A showing a2. An emoji
            // with two used skins appears twice.
            _v2EmojiMapLazyStateFlow.get().values
                .asSequence()
                .filter { emoji ->
                    emoji.skinRecentMap.values.any { it > 0L }
                }
                .flatMap { emoji ->
                    emoji.skinRecentMap
                        .filter { it.value > 0L }
                        .map { (unicode, recent) -> recent to emoji.updateChosenSkin(unicode) }
                }
                .sortedByDescending { it.first }
                .map { (_, emoji) -> emoji }
                .toList()
        }
    }

    private suspend fun parseV1EmojiMap(): kotlin.Result<Unit> {
        return withContext(Dispatchers.IO) {
            // Any parse error, including a bad hex code point, fails the whole V1 load rather than
            // a single entry.
            val result = try {
                AssetUtil.readAssetFile(_appContext, v1EmojiFileName).use {
                    processDataV1(it.readDataThenClose<Map<String, EmojiDataV1>>())
                }
                kotlin.Result.success(Unit)
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the user scope still stops the coroutine instead of
                // being logged as a parse failure.
                throw e
            } catch (e: Throwable) {
                kotlin.Result.failure(e)
            }
            result.onFailure {
                LoggerUtil.e("parseV1EmojiMap failed:", it)
            }
        }
    }

    private suspend fun parseV2EmojiMap(): kotlin.Result<Map<String, ChatEmojiEntity>> {
        return withContext(Dispatchers.IO) {
            val result = try {
                val map = AssetUtil.readAssetFile(_appContext, v2EmojiFileName).use {
                    processDataV2(it.readDataThenClose<EmojiDataV2>())
                }
                kotlin.Result.success(map)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                kotlin.Result.failure(e)
            }
            result.onFailure {
                LoggerUtil.e("parseV2EmojiMap failed:", it)
            }
        }
    }

    private fun processDataV1(emojiDataV1Map: Map<String, EmojiDataV1>) {
        // Entries whose category name EmojiCategory does not recognise are dropped.
        _v1EmojiMapStateFlow.value = emojiDataV1Map.mapNotNull { (name, data) ->
            val category = EmojiCategory.getCategoryFromName(data.category)
            if (category == null) null else {
                name to ChatEmojiEntity(
                    name = name,
                    categoryId = category.id,
                    chosenSkin = data.unicodeHex.hexSequenceToUnicode()
                )
            }
        }.toMap()
    }

    /**
     * Converts a dash-separated sequence of hex code points, e.g. "1f476-1f384",
     * into a string of those code points joined by zero-width joiners.
     */
    private fun String.hexSequenceToUnicode(): String {
        // A single code point such as "1f476" yields no joiner. toChars returns a surrogate pair
        // for code points above 0xFFFF.
        return split("-").map { it.toInt(16) }.joinToString(separator = "\u200D") {
            String(Character.toChars(it))
        }
    }

    private fun processDataV2(emojiDataV2: EmojiDataV2): Map<String, ChatEmojiEntity> {
        return emojiDataV2.run {
            emojiMap.mapNotNull { (name, emojiV2) ->
                val categoryName = (categoryList.find { name in it.emojiList }
                    ?.categoryName ?: return@mapNotNull null)
                val category = (EmojiCategory.getCategoryFromName(categoryName)
                    ?: return@mapNotNull null)
                name to ChatEmojiEntity(
                    name = name,
                    categoryId = category.id,
                    chosenSkin = emojiV2.skinList.first().unicode,
                    skinRecentMap = buildMap {
                        // Every skin starts with recency 0, which getV2RecentEmojiList treats as
                        // never used.
                        emojiV2.skinList.associateTo(this) { skin ->
                            skin.unicode to 0L
                        }
                    }
                )
            }
        }.toMap(LinkedHashMap())
    }

    /**
     * Reified so the TypeToken keeps the full generic type, e.g. Map<String, EmojiDataV1>, for
     * Gson; closing the reader also closes the stream.
     */
    private inline fun <reified T> InputStream.readDataThenClose(): T {
        return bufferedReader().use {
            _gson.fromJson(it, object : TypeToken<T>() {}.type)
        }
    }

    companion object {
        private const val v1EmojiFileName: String = "v1_emoji.json"
        private const val v2EmojiFileName: String = "v2_emoji.json"
    }
}
