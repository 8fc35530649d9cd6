/*
 * Stores administrator-controlled chat settings as one protobuf message in a DataStore file. It
 * exposes each setting as a read flow and a suspend setter. Every flow maps the same
 * dataStore.data stream, so each one re-emits whenever any field of the stored message is written,
 * not only its own field. Every setter runs an updateData transaction that copies the current
 * message with one field changed, so concurrent setters are applied one after another instead of
 * overwriting each other's changes. The download and upload permission fields are nested messages
 * that are rebuilt and reassigned whole. resetAllPreferences swaps the entire message back to the
 * serializer's default.
 */
package com.zalvono.dschat.data.local.preference

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import com.zalvono.dschat.data.model.permission.DownloadSystemPermission
import com.zalvono.dschat.data.model.permission.UploadSystemPermission
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.UserScope
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Declared at top level so the delegate gives one DataStore per process for this file, because
 * DataStore rejects two active instances on the same file. Reads and writes go through
 * AdminSettingPreferencesSerializer.
 */
private val Context.adminSettingDataStore: DataStore<AdminSettingPreferences> by dataStore(
    fileName = "chatplus_admin_setting_pref_file.pb",
    serializer = AdminSettingPreferencesSerializer
)

@UserScope
class AdminSettingPreferencesHelper @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val dataStore: DataStore<AdminSettingPreferences> = context.adminSettingDataStore

    // Each collector starts its own collection of dataStore.data. The first value is what is
    // currently on disk, or the serializer default if the file does not exist yet.
    val fileSizeLimitFlow: Flow<Long> = dataStore.data.map { it.fileSizeLimit }
    val isAllowEditMessageFlow: Flow<Boolean> = dataStore.data.map { it.isAllowEditMessage }
    val allowEditMessageTimeInMinuteFlow: Flow<Int> = dataStore.data.map { it.allowEditMessageTimeInMinute }
    val isNicknameReadonlyFlow: Flow<Boolean> = dataStore.data.map { it.isNicknameReadonly }
    val isEmailReadonlyFlow: Flow<Boolean> = dataStore.data.map { it.isEmailReadonly }
    val isDescReadonlyFlow: Flow<Boolean> = dataStore.data.map { it.isDescReadonly }
    val maxGroupMemberCountFlow: Flow<Int> = dataStore.data.map { it.maxGroupMemberCount }
    // The stored repeated field is turned into a set, which drops duplicate ids and order. An
    // empty list gives an empty set.
    val mentionBlockChannelWhitelistFlow: Flow<Set<Long>> =
        dataStore.data.map { it.mentionBlockChannelWhitelistList.toSet() }
    val mentionBlockMemberLimitFlow: Flow<Int> = dataStore.data.map { it.mentionBlockMemberLimit }
    val isHidePostUrlPreviewFlow: Flow<Boolean> = dataStore.data.map { it.isHidePostUrlPreview }
    val notifyTypeFlow: Flow<String> = dataStore.data.map { it.notifyType }

    // A new DownloadSystemPermission is built on every emission from the nested message's chosen
    // option and its option-to-allowed map.
    val downloadSystemPermissionFlow: Flow<DownloadSystemPermission> = dataStore.data.map {
        DownloadSystemPermission(it.downloadSystemPermission.chosenOption, it.downloadSystemPermission.optionAllowMapMap)
    }
    val uploadSystemPermissionFlow: Flow<UploadSystemPermission> = dataStore.data.map {
        UploadSystemPermission(it.uploadSystemPermission.chosenOption, it.uploadSystemPermission.optionAllowMapMap)
    }

    suspend fun setFileSizeLimit(value: Long) {
        dataStore.updateData {
            // Protobuf messages are immutable, so copy builds a new message with only the assigned
            // fields changed, and updateData persists that returned copy.
            it.copy {
                fileSizeLimit = value
            }
        }
    }

    suspend fun setAllowEditMessage(value: Boolean) {
        dataStore.updateData {
            it.copy {
                isAllowEditMessage = value
            }
        }
    }

    suspend fun setAllowEditMessageTimeInMinute(value: Int) {
        dataStore.updateData {
            it.copy {
                allowEditMessageTimeInMinute = value
            }
        }
    }

    suspend fun setNicknameReadonly(value: Boolean) {
        dataStore.updateData {
            it.copy {
                isNicknameReadonly = value
            }
        }
    }

    suspend fun setEmailReadonly(value: Boolean) {
        dataStore.updateData {
            it.copy {
                isEmailReadonly = value
            }
        }
    }

    suspend fun setDescReadonly(value: Boolean) {
        dataStore.updateData {
            it.copy {
                isDescReadonly = value
            }
        }
    }

    suspend fun setMaxGroupMemberCount(value: Int) {
        dataStore.updateData {
            it.copy {
                maxGroupMemberCount = value
            }
        }
    }

    suspend fun setMentionBlockChannelWhitelist(value: Set<Long>) {
        dataStore.updateData {
            it.copy {
                // Clearing first makes this a full replacement rather than an append. For example,
                // stored [1, 2] with value {5, 7} becomes [5, 7], and an empty set empties the
                // list.
                mentionBlockChannelWhitelist.clear()
                mentionBlockChannelWhitelist.addAll(value)
            }
        }
    }

    suspend fun setMentionBlockMemberLimit(value: Int) {
        dataStore.updateData {
            it.copy {
                mentionBlockMemberLimit = value
            }
        }
    }

    suspend fun setHidePostUrlPreview(value: Boolean) {
        dataStore.updateData {
            it.copy {
                isHidePostUrlPreview = value
            }
        }
    }

    suspend fun setNotifyType(value: String) {
        dataStore.updateData {
            it.copy {
                notifyType = value
            }
        }
    }

    suspend fun setDownloadChosenOption(option: String) {
        dataStore.updateData {
            it.copy {
                // The nested message is copied and reassigned because it cannot be edited in
                // place. Only chosenOption changes, and the allow map is carried over unchanged.
                downloadSystemPermission = downloadSystemPermission.copy { chosenOption = option }
            }
        }
    }

    suspend fun setOptionAllowDownload(option: String, isAllow: Boolean) {
        dataStore.updateData {
            it.copy {
                // put overwrites an existing key and keeps the other keys. For example, {a=true,
                // b=true} with (a, false) becomes {a=false, b=true}, so keys are only added or
                // overwritten here.
                downloadSystemPermission = downloadSystemPermission.copy { optionAllowMap.put(option, isAllow) }
            }
        }
    }

    suspend fun setUploadChosenOption(option: String) {
        dataStore.updateData {
            it.copy {
                uploadSystemPermission = uploadSystemPermission.copy { chosenOption = option }
            }
        }
    }

    suspend fun setOptionAllowUpload(option: String, isAllow: Boolean) {
        dataStore.updateData {
            it.copy {
                // This is the same merge as for the download map, applied to the upload permission
                // message.
                uploadSystemPermission = uploadSystemPermission.copy { optionAllowMap.put(option, isAllow) }
            }
        }
    }

    // Replaces the whole message, including the whitelist and both permission maps, with the
    // serializer's default in one transaction, so every flow above emits default values.
    suspend fun resetAllPreferences() {
        dataStore.updateData {
            AdminSettingPreferencesSerializer.defaultValue
        }
    }
}
