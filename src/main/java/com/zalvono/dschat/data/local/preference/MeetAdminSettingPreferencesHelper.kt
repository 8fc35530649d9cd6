/*
 * Stores two meeting-admin boolean flags in a protobuf DataStore file and exposes each one as a
 * Flow. Each setter copies the stored message into a builder, changes one field and builds the
 * result, so the other flag keeps its value. resetAllPreferences swaps in the serializer's default
 * message, which clears both flags together.
 */
package com.zalvono.dschat.data.local.preference

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.UserScope
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The dataStore delegate keeps one DataStore per process for this file name, because two active
 * instances on the same file fail at runtime.
 */
private val Context.meetAdminSettingDataStore: DataStore<MeetAdminSettingPreferences> by dataStore(
    fileName = "meet_admin_setting_pref_file.pb",
    serializer = MeetAdminSettingPreferencesSerializer,
)

@UserScope
class MeetAdminSettingPreferencesHelper @Inject constructor(
    @ApplicationContext appContext: Context,
) {

    private val dataStore = appContext.meetAdminSettingDataStore

    // Each flow emits the stored value when collected, then emits again after every updateData.
    val isAllowMeetingCallFlow: Flow<Boolean> = dataStore.data.map { it.isAllowMeetingCall }

    val isAllowCreateMeetingRoomFlow: Flow<Boolean> = dataStore.data.map { it.isAllowCreateMeetingRoom }

    suspend fun setAllowMeetingCall(value: Boolean) {
        // updateData runs this transform after earlier writes finish, so two setters called at
        // once cannot overwrite each other.
        dataStore.updateData {
            MeetAdminSettingPreferencesKt.Dsl._create(it.toBuilder())
                .apply { this.isAllowMeetingCall = value }
                ._build()
        }
    }

    suspend fun setAllowCreateMeetingRoom(value: Boolean) {
        dataStore.updateData {
            MeetAdminSettingPreferencesKt.Dsl._create(it.toBuilder())
                .apply { this.isAllowCreateMeetingRoom = value }
                ._build()
        }
    }

    suspend fun resetAllPreferences() {
        dataStore.updateData { MeetAdminSettingPreferencesSerializer.defaultValue }
    }
}
