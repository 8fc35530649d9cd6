/*
 * Runtime-retained javax.inject qualifier that picks out one binding of its type.
 */
package com.zalvono.dschat.injection.qualifier

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class UserCoroutineScope
