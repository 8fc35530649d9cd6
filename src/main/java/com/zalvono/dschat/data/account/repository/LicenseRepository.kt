/*
 * Keeps the current user's license state in memory and mirrors the per-user licenses to the
 * database. The overall license status lives in a state flow, and a NO_LICENSE status also reports
 * an error to the connection status repository. Per-user licenses are held in a map keyed by user
 * id. Upserts merge into that map and replacements overwrite it; each one updates memory first, so
 * readers see the change at once, and then queues the matching database write.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.exception.ChatNoLicenseException
import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity
import com.zalvono.dschat.data.model.connectstatus.ApiConnectStatus
import com.zalvono.dschat.data.remote.license.LicenseStatus
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.flow.LazyInitMutableStateFlow
import com.zalvono.dschat.util.job.JobSequencer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

@UserScope
class LicenseRepository @Inject constructor(
    @UserCoroutineScope private val _userCoroutineScope: CoroutineScope,
    private val _connectStatusRepository: ConnectStatusRepository,
    private val _databaseHelper: DatabaseHelper
) {
    /**
     * One sequencer is shared by both write paths, so an upsert and a replace run against the
     * database in the order they were called.
     */
    private val _jobSequencer = JobSequencer(_userCoroutineScope)

    /**
     * Stays UNSET until updateLicenseStatus is first called.
     */
    private val _licenseStatusStateFlow = MutableStateFlow(LicenseStatus.UNSET)

    // Loaded from the database on first access, keyed by user id
    private val _userLicenseMapLazyStateFlow = LazyInitMutableStateFlow(MutableStateFlow<Map<Long, ChatUserLicenseEntity>>(emptyMap())) {
        _databaseHelper.getUserLicenseList().associateBy { it.userId }
    }

    fun updateLicenseStatus(status: LicenseStatus) {
        // Only NO_LICENSE touches the connection status; other statuses leave any earlier error in
        // place.
        if (status == LicenseStatus.NO_LICENSE) {
            _connectStatusRepository.setApiConnectStatus(ApiConnectStatus.Error(ChatNoLicenseException))
        }
        _licenseStatusStateFlow.value = status
    }

    suspend fun upsertUserLicenseList(licenseList: List<ChatUserLicenseEntity>) {
        // On duplicate user ids the last entry wins, e.g. two entries for user 5 leave only the
        // second.
        val map = licenseList.associateBy { it.userId }

        // New entries override existing keys, and users not in the list are kept.
        _userLicenseMapLazyStateFlow.getFlow().update { it + map }
        enqueueDatabase(_userCoroutineScope) { _databaseHelper.upsertUserLicenseList(licenseList) }
    }

    suspend fun replaceAllUserLicenseList(userLicenseList: List<ChatUserLicenseEntity>) {
        val map = userLicenseList.associateBy { it.userId }

        // Users absent from the new list are dropped from the map.
        _userLicenseMapLazyStateFlow.getFlow().value = map
        enqueueDatabase(_userCoroutineScope) { _databaseHelper.replaceAllUserLicenseList(userLicenseList) }
    }

    suspend fun getUserLicenseMap(): Map<Long, ChatUserLicenseEntity> = _userLicenseMapLazyStateFlow.get()
    suspend fun getUserLicenseMapStateFlow() = _userLicenseMapLazyStateFlow.getFlow()

    // Database writes are run one after another through the job sequencer
    private fun enqueueDatabase(scope: CoroutineScope, block: suspend () -> Unit) {
        _jobSequencer.addJob(scope, block)
    }
}
