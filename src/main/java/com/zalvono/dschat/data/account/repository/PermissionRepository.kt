/*
 * Exposes admin-configured permission settings from two preference helpers as StateFlows held in
 * the user coroutine scope. Each flow has a fallback value that it reports until its preference
 * flow emits. Most flows pass straight through. Download and upload permissions are turned into
 * booleans with isAllow, and the mention-block limit and channel whitelist are combined into one
 * pair. That pair also feeds the per-channel GeneralMentionValidator flows built in a caller's
 * scope, and the plain getters at the end read the flows' current values for synchronous callers.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.Common
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper
import com.zalvono.dschat.data.local.preference.MeetAdminSettingPreferencesHelper
import com.zalvono.dschat.data.model.permission.isAllow
import com.zalvono.dschat.ext.stateInEagerly
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.ui.state.admin.GeneralMentionValidator
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@UserScope
class PermissionRepository @Inject constructor(
    @UserCoroutineScope private val _userCoroutineScope: CoroutineScope,
    adminSettingPreferencesHelper: AdminSettingPreferencesHelper,
    meetAdminSettingPreferencesHelper: MeetAdminSettingPreferencesHelper,
) {
    /**
     * Defaults to false, so the nickname counts as editable until the stored setting arrives.
     */
    val isNicknameReadonlyStateFlow: StateFlow<Boolean> =
        adminSettingPreferencesHelper.isNicknameReadonlyFlow
            .stateInEagerly(_userCoroutineScope, initialValue = false)

    val isEmailReadonlyStateFlow: StateFlow<Boolean> =
        adminSettingPreferencesHelper.isEmailReadonlyFlow
            .stateInEagerly(_userCoroutineScope, initialValue = false)

    val isDescReadonlyStateFlow: StateFlow<Boolean> =
        adminSettingPreferencesHelper.isDescReadonlyFlow
            .stateInEagerly(_userCoroutineScope, initialValue = false)

    val isAllowEditMessageStateFlow: StateFlow<Boolean> =
        adminSettingPreferencesHelper.isAllowEditMessageFlow
            .stateInEagerly(_userCoroutineScope, initialValue = false)

    /**
     * Holds Common.ALLOW_EDIT_MESSAGE_IN_MINUTE until the stored edit window is read.
     */
    val allowEditMessageInMinuteStateFlow: StateFlow<Int> =
        adminSettingPreferencesHelper.allowEditMessageTimeInMinuteFlow
            .stateInEagerly(_userCoroutineScope, initialValue = Common.ALLOW_EDIT_MESSAGE_IN_MINUTE)

    val isHidePostUrlPreviewStateFlow: StateFlow<Boolean> =
        adminSettingPreferencesHelper.isHidePostUrlPreviewFlow
            .stateInEagerly(_userCoroutineScope, initialValue = false)

    /**
     * Holds Common.FILE_SIZE_NO_LIMIT until the stored file size limit is read.
     */
    val maxFileSizeStateFlow: StateFlow<Long> =
        adminSettingPreferencesHelper.fileSizeLimitFlow
            .stateInEagerly(_userCoroutineScope, initialValue = Common.FILE_SIZE_NO_LIMIT)

    /**
     * The raw permission value is mapped through isAllow, and the false default denies downloads
     * until the value arrives.
     */
    val isAllowDownloadStateFlow: StateFlow<Boolean> =
        adminSettingPreferencesHelper.downloadSystemPermissionFlow
            .map { it.isAllow() }
            .stateInEagerly(_userCoroutineScope, initialValue = false)

    val isAllowUploadStateFlow: StateFlow<Boolean> =
        adminSettingPreferencesHelper.uploadSystemPermissionFlow
            .map { it.isAllow() }
            .stateInEagerly(_userCoroutineScope, initialValue = false)

    /**
     * Int.MAX_VALUE means no member cap applies before the stored limit is read.
     */
    val maxGroupMemberCountStateFlow: StateFlow<Int> =
        adminSettingPreferencesHelper.maxGroupMemberCountFlow
            .stateInEagerly(_userCoroutineScope, initialValue = Int.MAX_VALUE)

    /**
     * combine emits only after both flows have emitted once, so until then the value stays 0 to
     * emptySet(). Afterwards a new emission from either flow rebuilds the pair with the other
     * flow's latest value.
     */
    val adminMentionBlockPairStateFlow: StateFlow<Pair<Int, Set<Long>>> =
        combine(
            adminSettingPreferencesHelper.mentionBlockMemberLimitFlow,
            adminSettingPreferencesHelper.mentionBlockChannelWhitelistFlow
        ) { limit, whiteList -> limit to whiteList }.stateInEagerly(_userCoroutineScope, initialValue = 0 to emptySet())

    /**
     * Each call builds a new StateFlow in the caller's scope with channelId fixed. WhileSubscribed
     * stops the mapping when the last collector leaves, and NoLimit is reported until the first
     * mapped validator arrives.
     */
    fun getGeneralMentionValidatorStateFlow(scope: CoroutineScope, channelId: Int): StateFlow<GeneralMentionValidator> {
        return adminMentionBlockPairStateFlow
            .map { (limit, whiteList) -> GeneralMentionValidator.newInstance(channelId, limit, whiteList.toSet()) }
            .stateIn(
                scope = scope,
                started = SharingStarted.WhileSubscribed(),
                initialValue = GeneralMentionValidator.NoLimit
            )
    }

    /**
     * The meeting settings come from the separate meet preference helper, again defaulting to
     * false.
     */
    val isAllowMeetingCallStateFlow: StateFlow<Boolean> =
        meetAdminSettingPreferencesHelper.isAllowMeetingCallFlow
            .stateInEagerly(_userCoroutineScope, initialValue = false)

    val isAllowCreateMeetingRoomStateFlow: StateFlow<Boolean> =
        meetAdminSettingPreferencesHelper.isAllowCreateMeetingRoomFlow
            .stateInEagerly(_userCoroutineScope, initialValue = false)


    /**
     * These getters return a non-suspending snapshot of the matching StateFlow, so before the
     * preferences emit they return the defaults set above.
     */
    val isNicknameReadonly: Boolean get() = isNicknameReadonlyStateFlow.value
    val isEmailReadonly: Boolean get() = isEmailReadonlyStateFlow.value
    val isDescReadonly: Boolean get() = isDescReadonlyStateFlow.value
    val isAllowEditMessage: Boolean get() = isAllowEditMessageStateFlow.value
    val allowEditMessageInMinute: Int get() = allowEditMessageInMinuteStateFlow.value
    val isHidePostUrlPreview: Boolean get() = isHidePostUrlPreviewStateFlow.value
    val maxFileSize: Long get() = maxFileSizeStateFlow.value
    val isAllowDownload: Boolean get() = isAllowDownloadStateFlow.value
    val isAllowUpload: Boolean get() = isAllowUploadStateFlow.value
    val maxGroupMemberCount: Int get() = maxGroupMemberCountStateFlow.value
    val adminMentionBlockPair: Pair<Int, Set<Long>> get() = adminMentionBlockPairStateFlow.value
}
