/*
 * Runtime-retained javax.inject scope, also placed on the Glide module class.
 */
package com.zalvono.dschat.injection.scope

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class UserScope
