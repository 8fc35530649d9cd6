package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.model.VoteChoice
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.state.post.vote.VoteAvatarUiModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

@UserScope
class VoteRepository @Inject constructor(
    private val _userEntry: UserEntry,
    private val _licenseRepository: LicenseRepository,
    private val _userStatusHelper: UserStatusHelper,
    private val _preferencesHelper: PreferencesHelper
) {
    /**
     * Keyed by post id, then by choice id. Entries are only added or replaced, never removed.
     */
    private val _cacheFlow = MutableStateFlow<Map<Long, Map<String, List<VoteAvatarUiModel>>>>(emptyMap())

    /**
     * 獲取或重建 vote choice 與 vote avatar models 的對應 model.
     *
     * 取得路徑有以下順序：
     *
     * 1. 如果 user set 沒有變動過，Post 資料亦放在 cache 中時，則返回 map.
     * 2. 前一個條件不滿足，重建 & 覆蓋 cache 內指定 post 的資料.
     *
     * @param choiceList 要創建 vote model 的 vote choice 列表
     * @param postId 要創建 vote model 的 post id
     */
    suspend fun getOrBuildVoteAvatarUiModelListMap(
        postId: Long,
        choiceList: List<VoteChoice>
    ): Map<String, List<VoteAvatarUiModel>> {
        // An empty choice list returns an empty map and leaves the cache untouched.
        if (choiceList.isEmpty()) return emptyMap()

        val cachedMap = _cacheFlow.value[postId]

        // The cache is reused only when choice ids and each choice's voter set match. Set
        // comparison ignores voter order and duplicates. Changed names or statuses of the same
        // voters are not detected.
        if (cachedMap != null && isCacheValid(cachedMap, choiceList)) {
            return cachedMap
        }

        // The rebuild replaces only this post's entry. update keeps entries other callers add at
        // the same time.
        return buildVoteAvatarUiModelListMap(choiceList).also { newMap ->
            _cacheFlow.update { it + (postId to newMap) }
        }
    }

    /**
     * 檢查緩存的資料是否有效.
     * 驗證條件: 1. 每個選項的投票者 ID 集合不變 2. 選項的 key 集合不變.
     *
     * @param cachedMap 緩存的資料
     * @param currentChoiceList 當前要創建 vote model 的 vote choice 列表
     * @return 如果緩存的資料有效則返回 true，否則返回 false
     */
    private fun isCacheValid(
        cachedMap: Map<String, List<VoteAvatarUiModel>>,
        currentChoiceList: List<VoteChoice>
    ): Boolean {
        // 檢查 key(choice id) 集合是否相同
        return cachedMap.keys == currentChoiceList.map { it.id }.toSet()
                && currentChoiceList.all { choice ->
            cachedMap[choice.id]?.map { it.userId }?.toSet() == choice.voterIdList.toSet()
        }
    }

    private suspend fun buildVoteAvatarUiModelListMap(
        choiceList: List<VoteChoice>
    ): Map<String, List<VoteAvatarUiModel>> {
        val userLicenseMap = _licenseRepository.getUserLicenseMap()
        val preferUsernameFormat = _preferencesHelper.getPreferUsernameFormat()
        // Voters shared across choices are queried once.
        val allVoterIds = choiceList.flatMap { it.voterIdList }.distinct()
        val allVoters = _userEntry.queryUserList(allVoterIds).associateBy { it.userId }

        // associate keeps the last choice when ids repeat.
        return choiceList.associate { choice ->
            choice.id to VoteAvatarUiModel.newListInstance(
                choice.voterIdList,
                allVoters,
                userLicenseMap,
                _userStatusHelper,
                preferUsernameFormat
            )
        }
    }
}
