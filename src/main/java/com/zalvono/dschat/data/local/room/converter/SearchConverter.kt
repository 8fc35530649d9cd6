/*
 * Supplies the Gson that the integer-list and string-list converter interfaces require, and
 * declares no conversions itself.
 */
package com.zalvono.dschat.data.local.room.converter

import com.google.gson.Gson
import com.zalvono.dschat.data.local.room.converter.func.IIntListGsonConverter
import com.zalvono.dschat.data.local.room.converter.func.IStringListGsonConverter

class SearchConverter :
    IIntListGsonConverter,
    IStringListGsonConverter {
    override val gson: Gson = Gson()
}
