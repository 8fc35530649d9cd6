/*
 * Converts MeetAdminSettingPreferences protobuf messages to and from bytes for a DataStore
 * Serializer. It supplies an empty built message as the default and turns parse failures into
 * CorruptionException.
 */
package com.zalvono.dschat.data.local.preference

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream

public object MeetAdminSettingPreferencesSerializer : Serializer<MeetAdminSettingPreferences> {
    override val defaultValue: MeetAdminSettingPreferences =
        MeetAdminSettingPreferences.newBuilder().build()

    override suspend fun readFrom(input: InputStream): MeetAdminSettingPreferences {
        try {
            return MeetAdminSettingPreferences.parseFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            // DataStore treats CorruptionException as corrupt stored data, which is separate from
            // other read errors.
            throw CorruptionException("Cannot read proto.", exception)
        }
    }

    override suspend fun writeTo(t: MeetAdminSettingPreferences, output: OutputStream) {
        t.writeTo(output)
    }
}
