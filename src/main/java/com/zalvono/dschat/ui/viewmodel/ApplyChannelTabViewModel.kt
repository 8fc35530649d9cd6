/*
 * Loads one chat channel and turns it into two streams for a channel tab screen: a tab context
 * (the channel's tab id, the count of custom tabs and the tab name) and a list of tab entries
 * built by ApplyChannelTabInfo. Each public getter launches a background load on the IO dispatcher
 * and returns a read-only view of a replay-one shared flow, so a collector that subscribes after
 * the emit still receives the value. The loaded channel is itself cached in a replay flow, so a
 * load that starts after the first query has stored it reuses it. Tab maps are read once as
 * snapshots of the repository's state flows and are not observed afterwards.
 */
package com.zalvono.dschat.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zalvono.dschat.data.account.entry.ChannelEntry
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.account.repository.ChannelTabRepository
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import com.zalvono.dschat.ui.state.list.ApplyChannelTabInfo
import com.zalvono.dschat.ui.state.list.ChannelTabContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Do not make this class be singleton
 */
@FragmentScope
class ApplyChannelTabViewModel(
    @ApplicationContext private val _appContext: Context,
    private val _channelTabRepository: ChannelTabRepository,
    private val _channelEntry: ChannelEntry,
    private val _userEntry: UserEntry,
    private val _preferencesHelper: PreferencesHelper,
    private val _channelNameHelper: ChannelNameHelper
) : ViewModel() {

    /**
     * Replay of one with DROP_OLDEST means tryEmit never fails and replayCache holds at most the
     * latest channel, which getChannel uses as its cache.
     */
    private val _channelSharedFlow = MutableSharedFlow<ChatChannelEntity>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val _applyChannelInfoSharedFlow = MutableSharedFlow<List<ApplyChannelTabInfo>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val _channelTabContextSharedFlow = MutableSharedFlow<ChannelTabContext>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Every call launches a new load, so repeated calls re-emit a freshly computed context into
     * the same flow.
     */
    fun getChannelTabContextFlow(
        channelId: Int
    ): Flow<ChannelTabContext> {
        this.getChannelTabContext(channelId)
        return this._channelTabContextSharedFlow.asSharedFlow()
    }

    /**
     * Unlike the context, the list is built at most once per view model, because
     * emitApplyChannelInfoIfCacheMissed returns early once the replay cache holds a value.
     */
    fun getApplyChannelInfoListFlow(
        channelId: Int
    ): Flow<List<ApplyChannelTabInfo>> {
        this.getApplyChannelInfoList(channelId)
        return this._applyChannelInfoSharedFlow.asSharedFlow()
    }

    // region private functions

    private fun getChannelTabContext(
        channelId: Int
    ) {
        this.viewModelScope.launch(Dispatchers.IO) {
            // If the channel cannot be found, nothing is emitted and collectors of the flow keep
            // waiting.
            val channel = getChannel(channelId) ?: return@launch

            val mapOfChannelTab = this@ApplyChannelTabViewModel._channelTabRepository
                .getChannelTabMapStateFlow()
                .value
            // Only keys above zero count as custom tabs, for example keys 0, 3 and 7 give a count
            // of 2.
            val channelSize = mapOfChannelTab.count { it.key > 0 }
            // A tab id absent from the map yields an empty name rather than null.
            val channelTabName = mapOfChannelTab[channel.channelTabId]?.name ?: ""

            val channelSharedFlow = this@ApplyChannelTabViewModel._channelTabContextSharedFlow
            val channelTabContext = ChannelTabContext.newInstance(
                channelTabId = channel.channelTabId,
                customTabCount = channelSize,
                tabName = channelTabName
            )
            // The buffer drops the oldest value on overflow, so this emit succeeds without
            // suspending.
            channelSharedFlow.tryEmit(channelTabContext)
        }
    }

    private fun getApplyChannelInfoList(
        channelId: Int
    ) {
        this.viewModelScope.launch(Dispatchers.IO) {
            val channel = getChannel(channelId) ?: return@launch

            this@ApplyChannelTabViewModel.emitApplyChannelInfoIfCacheMissed(channel)
        }
    }

    private suspend fun emitApplyChannelInfoIfCacheMissed(
        channel: ChatChannelEntity,
    ) {
        // A list already in the replay cache is kept as is, so tab changes made after the first
        // emit are not reflected here.
        if (this._applyChannelInfoSharedFlow.replayCache.isNotEmpty()) return

        val mapOfChannelTab = this._channelTabRepository.getChannelTabMapStateFlow().value
        val mapOfUserTab = this._channelTabRepository.getUserTabMapStateFlow().value

        val applyChannelTabInfoList = ApplyChannelTabInfo.newListInstance(
            context = this._appContext,
            channel = channel,
            channelNameHelper = this._channelNameHelper,
            preferencesHelper = this._preferencesHelper,
            channelTabMap = mapOfChannelTab,
            userTabMap = mapOfUserTab
        )

        this._applyChannelInfoSharedFlow.tryEmit(applyChannelTabInfoList)
    }

    private suspend fun getChannel(
        channelId: Int
    ): ChatChannelEntity? {
        // The channel cached by an earlier load is returned without querying; on a miss the query
        // result is stored for later calls.
        return this._channelSharedFlow.replayCache.firstOrNull() ?: run {
            this.getChannelOnCacheMissed(channelId)
        }
    }

    private suspend fun getChannelOnCacheMissed(
        channelId: Int
    ): ChatChannelEntity? {
        val channel = this._channelEntry.queryChannel(channelId) ?: return null
        // Members are attached before the channel is cached, so every consumer of the cached
        // channel sees its user list.
        channel.userList = this._userEntry.queryUserList(channel.memberIdList)

        this._channelSharedFlow.tryEmit(channel)
        return channel
    }

    // endregion

    class Factory @Inject constructor(
        @ApplicationContext private val _appContext: Context,
        private val _channelTabRepository: ChannelTabRepository,
        private val _channelEntry: ChannelEntry,
        private val _userEntry: UserEntry,
        private val _preferencesHelper: PreferencesHelper,
        private val _channelNameHelper: ChannelNameHelper
    ) : ViewModelProvider.NewInstanceFactory() {

        /**
         * The cast is unchecked because create ignores modelClass and always builds this view
         * model.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ApplyChannelTabViewModel(
                _appContext = this._appContext,
                _channelTabRepository = this._channelTabRepository,
                _channelEntry = this._channelEntry,
                _userEntry = this._userEntry,
                _preferencesHelper = this._preferencesHelper,
                _channelNameHelper = this._channelNameHelper
            ) as T
        }
    }
}
