/*
 * Reads and writes AdminSettingPreferences for DataStore as protobuf bytes, supplies defaultValue
 * when nothing is stored, and turns unparsable bytes into a CorruptionException.
 */
package com.zalvono.dschat.data.local.preference

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import com.zalvono.dschat.Common
import java.io.InputStream
import java.io.OutputStream

object AdminSettingPreferencesSerializer : Serializer<AdminSettingPreferences> {
    /**
     * This is a getter, so each access builds a new message; defaultValue reads it twice, which
     * gives the two permission fields equal but separate values, each with chosen option "all" and
     * both option flags false.
     */
    private val _defaultChosenPermission: ChosenOptionPermissionProto
        get() = ChosenOptionPermissionProto.newBuilder().apply {
            chosenOption = "all"
            putOptionAllowMap("all", false)
            putOptionAllowMap("specific", false)
        }.build()

    /**
     * Built once when the object initializes; the member limit starts at Int.MAX_VALUE, and fields
     * not set here keep their protobuf defaults.
     */
    override val defaultValue: AdminSettingPreferences = AdminSettingPreferences.newBuilder()
        .setFileSizeLimit(Common.FILE_SIZE_NO_LIMIT)
        .setAllowEditMessageTimeInMinute(Common.ALLOW_EDIT_MESSAGE_IN_MINUTE)
        .setNotifyType("mention_subscribe")
        .setMaxGroupMemberCount(Int.MAX_VALUE)
        .setDownloadSystemPermission(_defaultChosenPermission)
        .setUploadSystemPermission(_defaultChosenPermission)
        .build()

    /**
     * Only parse errors become CorruptionException; other exceptions from the stream pass through
     * unchanged.
     */
    override suspend fun readFrom(input: InputStream): AdminSettingPreferences {
        try {
            return AdminSettingPreferences.parseFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            throw CorruptionException("Cannot read proto.", exception)
        }
    }

    /**
     * Leaves the stream open, since the caller owns it.
     */
    override suspend fun writeTo(t: AdminSettingPreferences, output: OutputStream) =
        t.writeTo(output)
}
