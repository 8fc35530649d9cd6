// Stand-in for the maker's login library: the answer of a successful SYNO.API.Auth login.
package com.zalvono.sylibx.login.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthVo(val sid: String?, val did: String? = null, val account: String? = null) : Parcelable
