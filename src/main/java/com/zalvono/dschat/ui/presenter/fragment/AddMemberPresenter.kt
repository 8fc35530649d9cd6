/*
 * Drives an add-member screen by giving its view a channel looked up once by id and a live, sorted
 * list of activated human users who are not yet members of that channel. Each public call launches
 * a coroutine in the view scope and hands it to cancelAndSet under its own job key. The list path
 * combines the channel's member-id set, the human user list and the license map. It filters them
 * through getUserSortKeyList, sorts with _userComparator and sends each result to the view through
 * mMvpView, which may be null.
 */
package com.zalvono.dschat.ui.presenter.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.ChannelMemberRepository
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.sortedWithSuspend
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.mvpview.fragment.IAddMemberMvpView
import com.zalvono.dschat.util.SortOrder
import com.zalvono.dschat.util.comparator.AlphanumericComparator
import com.zalvono.dschat.util.comparator.BaseNonNullComparator
import com.zalvono.dschat.util.comparator.CompareBuilder
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class AddMemberPresenter @Inject constructor(
    private val _lifecycle: FragmentLifecycle,
    private val _accountManager: AccountManager,
    private val _alphanumericComparator: AlphanumericComparator,
    private val _channelMemberRepository: ChannelMemberRepository,
    private val _licenseRepository: LicenseRepository,
    private val _userStatusHelper: UserStatusHelper
) : BaseFragmentPresenter<IAddMemberMvpView>() {

    /**
     * Pairs a user with the two fields the comparator reads, so the sort does not reach into the
     * entity.
     */
    private data class UserSortKey(
        val user: ChatUserEntity,
        val displayName: String,
        val userId: Int
    )

    // Sorts by display name first, then by user id.
    private val _userComparator = object : BaseNonNullComparator<UserSortKey>() {
        /**
         * A tie on display name falls to userId ascending; for two users both named "Ann" with ids
         * 7 and 3, id 3 comes first.
         */
        override fun compareNonNull(left: UserSortKey, right: UserSortKey): Int {
            return CompareBuilder(left, right).apply {
                compareList.add {
                    _alphanumericComparator.compare(this.left.displayName, this.right.displayName)
                }
                compareList.add {
                    SortOrder.Ascending.compareOrder(this.left.userId, this.right.userId)
                }
            }.build()
        }
    }

    fun showChannel(channelId: Int) {
        cancelAndSet(JOB_SHOW_CHANNEL, _lifecycle.viewScope.launch {
            // Only the first emission is used; a null channel or an empty flow ends the job
            // without calling the view.
            val channel = _accountManager.channelEntry.flowOnChannel(channelId).firstOrNull() ?: return@launch
            // Stops here if the job was cancelled while the channel was being fetched.
            ensureActive()
            // Delivery waits until the owner is at least STARTED.
            _lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED) {
                mMvpView?.onChannelRetrieved(channel)
            }
        })
    }

    fun flowOnNotInGroupMemberList(channelId: Int) {
        cancelAndSet(JOB_FLOW_GROUP_MEMBER_LIST, _lifecycle.viewScope.launch {
            // Returns null if the member-id state flow cannot be built, and the job then ends
            // without showing any list.
            val memberIdSet = getMemberIdSetStateFlow(this, channelId.toLong())
                ?: return@launch
            val humanList = _accountManager.userEntry.flowOnHumanList()
            // Any new member set, user list or license map rebuilds the whole list; flowOn moves
            // filtering and sorting to IO, and conflate keeps only the latest list when the
            // collector falls behind.
            combine(
                memberIdSet,
                humanList,
                _licenseRepository.getUserLicenseMapStateFlow()
            ) { ms, hl, lm ->
                getUserSortKeyList(hl, ms, lm)
                    .sortedWithSuspend(_userComparator)
                    .map { it.user }
            }.flowOn(Dispatchers.IO).conflate()
                .collectInLifecycle(_lifecycle.lifecycle) {
                    mMvpView?.showNotInChannelActivatedHumanList(it)
                }
        })
    }

    private fun getUserSortKeyList(
        userList: List<ChatUserEntity>,
        memberIdSet: Set<Long>,
        licenseMap: Map<Long, ILicenseType>
    ): List<UserSortKey> {
        // userId is widened to Long to match the set; with members {5, 9}, user 5 is dropped, and
        // user 6 is also dropped unless it counts as an activated human.
        return userList.mapNotNull { user ->
            if (user.userId.toLong() in memberIdSet || !_userStatusHelper.isUserActivatedHuman(
                    user,
                    licenseMap
                )
            )
                null
            else
                UserSortKey(user, user.displayName, user.userId)
        }
    }

    private suspend fun getMemberIdSetStateFlow(
        scope: CoroutineScope,
        channelId: Long
    ): StateFlow<Set<Long>>? {
        // Member ids are taken from the keys of the pair's first map.
        return _channelMemberRepository.getChannelMemberMapPairFlow(channelId)
            .map { it.first.keys }
            .flowOn(Dispatchers.IO)
            .tryStateIn(scope).getOrNull()
    }

    /**
     * Separate keys let the channel lookup and the member list run side by side.
     */
    companion object {
        private const val JOB_SHOW_CHANNEL = "show_channel"
        private const val JOB_FLOW_GROUP_MEMBER_LIST = "flow_group_member_list"
    }
}
