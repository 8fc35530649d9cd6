/*
 * Admin setting events; its one case carries whether the read-only nickname is enabled.
 */
package com.zalvono.dschat.data.event

sealed interface AdminSettingEvent {
    data class UpdateReadonlyNickname(val isEnabled: Boolean) : AdminSettingEvent
}
