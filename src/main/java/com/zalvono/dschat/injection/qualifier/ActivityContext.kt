/*
 * Runtime-retained javax.inject qualifier for telling apart bindings of one type.
 */
package com.zalvono.dschat.injection.qualifier

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityContext
