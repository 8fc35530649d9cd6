/*
 * Maps each incoming triple to an input-visible setting through the helper and emits it
 * downstream, so one upstream value yields at most one Apply.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission
import kotlinx.coroutines.flow.FlowCollector

internal class InputVisibleMapper(
    private val collector: FlowCollector<CommonPresenterHelper.InputVisibleSetting.Apply>,
    private val helper: CommonPresenterHelper
) : FlowCollector<Triple<ChatChannelEntity, Map<Long, ChatUserLicenseEntity>, ChannelPermission>> {

    override suspend fun emit(value: Triple<ChatChannelEntity, Map<Long, ChatUserLicenseEntity>, ChannelPermission>) {
        // The helper takes its arguments in the order channel, permission, licenses, which differs
        // from the triple's order.
        val channel = value.first
        val licenses = value.second
        val permission = value.third

        // Only settings of type Apply are passed on; anything else is dropped
        val setting = helper.inputVisibleSetting(channel, permission, licenses) as? CommonPresenterHelper.InputVisibleSetting.Apply
        // emit suspends until the downstream collector has handled the value, so the upstream flow
        // waits as well.
        setting?.let { collector.emit(it) }
    }
}
