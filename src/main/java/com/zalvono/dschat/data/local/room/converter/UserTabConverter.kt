/*
 * Room converter for List<Long> columns, saved as JSON arrays through the inherited
 * ILongListGsonConverter methods.
 */
package com.zalvono.dschat.data.local.room.converter

import com.google.gson.Gson
import com.zalvono.dschat.data.local.room.converter.func.ILongListGsonConverter

class UserTabConverter : ILongListGsonConverter {
    override val gson: Gson = Gson()
}
