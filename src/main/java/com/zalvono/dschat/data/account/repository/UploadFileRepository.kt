/*
 * Declares a user-scoped class that is built by injection and holds the application Context, with
 * no members or behaviour of its own.
 */
package com.zalvono.dschat.data.account.repository

import android.content.Context
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.UserScope
import javax.inject.Inject

@UserScope
class UploadFileRepository @Inject constructor(
    @ApplicationContext private val _appContext: Context
)
