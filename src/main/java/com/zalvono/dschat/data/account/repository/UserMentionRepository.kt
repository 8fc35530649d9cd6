/*
 * Builds the user lists offered for @-mentions. A cold flow combines the human user list with the
 * license map and keeps only activated humans. Those users are grouped by grapheme part, the
 * groups ordered by the grapheme comparator and each group sorted by display name, then throttled
 * and shared in the user coroutine scope with the latest list replayed. The share-extension flow
 * puts the two general mention entries first, and the per-channel function combines the shared
 * list with channel, validator, member and permission flows to order members first and report
 * non-member ids.
 */
package com.zalvono.dschat.data.account.repository

import android.content.Context
import com.zalvono.dschat.data.account.entry.ChannelEntry
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.ext.throttleLatest
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.util.ChatUtil
import com.zalvono.dschat.util.comparator.AlphanumericComparator
import com.zalvono.dschat.util.comparator.GraphemePartComparator
import com.zalvono.dschat.util.comparator.part.UserGraphemePartHelper
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

@UserScope
class UserMentionRepository @Inject constructor(
    @ApplicationContext
    private val _appContext: Context,
    @UserCoroutineScope
    private val _userCoroutineScope: CoroutineScope,
    private val _userEntry: UserEntry,
    private val _channelEntry: ChannelEntry,
    private val _graphemePartComparator: GraphemePartComparator,
    private val _alphanumericComparator: AlphanumericComparator,
    private val _permissionRepository: PermissionRepository,
    private val _channelPermissionRepository: ChannelPermissionRepository,
    private val _channelMemberRepository: ChannelMemberRepository,
    private val _licenseRepository: LicenseRepository,
    private val _userStatusHelper: UserStatusHelper,
    private val _channelPostPermissionHelper: ChannelPostPermissionHelper
) {
    companion object {
        /**
         * Window passed to throttleLatest for the shared mention list, so upstream changes are
         * limited by this one-second interval before sorting results reach subscribers.
         */
        private val DURATION_USER_MENTION_LIST = 1.seconds
    }

    /**
     * The partition key is taken from each user's displayName, so grouping and the later
     * alphanumeric sort both work on the same field.
     */
    private val _userGraphemePartHelper by casLazy { UserGraphemePartHelper { it.displayName } }

    // Groups users by grapheme part, then sorts each group by display name
    private val _userMentionListSharedFlow: SharedFlow<List<ChatUserEntity>> =
        getActivatedHumanListColdFlow()
            .map { listOfUserEntity ->
                _userGraphemePartHelper
                    .partitionToPart(listOfUserEntity)
                    .toSortedMap(_graphemePartComparator)
                    .flatMap { (_, userEntityList) ->
                        userEntityList.sortedWith { o1, o2 ->
                            _alphanumericComparator.compare(o1.displayName, o2.displayName)
                        }
                    }
            }
            .flowOn(Dispatchers.IO)
            .throttleLatest(DURATION_USER_MENTION_LIST)
            .shareIn(_userCoroutineScope, SharingStarted.WhileSubscribed(), replay = 1)

    /**
     * The at-all and at-here entries are rebuilt on every emission and always placed ahead of the
     * sorted users; for example, three users yield a five-element list.
     */
    val shareExtensionUserMentionListFlow: Flow<List<ChatUserEntity>> =
        _userMentionListSharedFlow
            .map { listOfUserEntity ->
                val atAllEntity = ChatUserEntity.createAtAllUser(_appContext)
                val atHereEntity = ChatUserEntity.createAtHereUser(_appContext)
                listOf(atAllEntity, atHereEntity) + listOfUserEntity
            }
            .flowOn(Dispatchers.IO)

    /**
     * Returns null when the member map flow cannot be turned into a state flow in the given scope,
     * leaving run through return@run before combine is built. The caller's scope also owns the
     * validator state flow, so the result lives only as long as that scope.
     */
    suspend fun getMemberUserMentionListNotInChannelUserIdListPairFlow(
        scope: CoroutineScope,
        channelId: Int
    ): Flow<Pair<List<ChatUserEntity>, List<Int>>>? = run { combine(
        _userMentionListSharedFlow,
        _channelEntry.flowOnChannel(channelId),
        _permissionRepository.getGeneralMentionValidatorStateFlow(scope, channelId),
        _channelMemberRepository.getChannelMemberMapPairFlow(channelId.toLong()).tryStateIn(scope).getOrNull() ?: return@run null,
        _channelPermissionRepository.flowOnChannelPermission(channelId.toLong())
    ) { listOfUserEntity, chatChannelEntity, validator, mapPair, entity ->
        val memberUidList = mapPair.first.keys
        // Ids are widened to Long to match the member map keys; partition keeps the sorted order
        // inside each half.
        val (memberList, nonMemberList) = listOfUserEntity.partition { memberUidList.contains(it.userId.toLong()) }
        // Recomputes the non-members as Int ids, the same users as nonMemberList, for the caller
        // to tell members and non-members apart.
        val nonMemberIdList = listOfUserEntity.filterNot { memberUidList.contains(it.userId.toLong()) }.map { it.userId.toInt() }

        // Members come before non-members, so sorted users A (member), B (non-member), C (member)
        // become A, C, B; appendGeneralMentionIfNeeded decides from channel, permission and
        // validator whether general mention entries are added.
        val allMemberList = ChatUtil.appendGeneralMentionIfNeeded(
            _appContext,
            memberList + nonMemberList,
            chatChannelEntity,
            entity.permission,
            _channelPostPermissionHelper,
            validator
        )
        Pair(allMemberList, nonMemberIdList)
    }.flowOn(Dispatchers.IO) }

    /**
     * The flow is cold: upstream collection starts only when shareIn subscribes, which with
     * WhileSubscribed happens while the mention list has collectors.
     */
    private fun getActivatedHumanListColdFlow(): Flow<List<ChatUserEntity>> {
        return flow {
            val userListFlow = _userEntry.flowOnHumanList()
            val userLicenseMapFlow = _licenseRepository.getUserLicenseMapStateFlow()
            // combine emits only after both flows have emitted once, then re-filters whenever
            // either the user list or the license map changes.
            val activatedHumanListFlow = userListFlow.combine(userLicenseMapFlow) { listOfUserEntity, userLicenseMap ->
                listOfUserEntity
                    .filter { userEntity -> _userStatusHelper.isUserActivatedHuman(userEntity, userLicenseMap) }
            }
            emitAll(activatedHumanListFlow)
        }
    }
}
