/*
 * A cold flow that turns channel, license and permission triples into Apply settings. Each collect
 * wraps the downstream collector in a new InputVisibleMapper and collects the inner flow through
 * it.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class InputVisibleFlow(
    private val innerFlow: Flow<Triple<ChatChannelEntity, Map<Long, ChatUserLicenseEntity>, ChannelPermission>>,
    private val helper: CommonPresenterHelper
) : Flow<CommonPresenterHelper.InputVisibleSetting.Apply> {

    /**
     * Nothing upstream runs until collect is called, and a second collector starts its own
     * collection of innerFlow.
     */
    override suspend fun collect(collector: FlowCollector<CommonPresenterHelper.InputVisibleSetting.Apply>) {
        val mapper = InputVisibleMapper(collector, helper)
        innerFlow.collect(mapper)
    }
}
