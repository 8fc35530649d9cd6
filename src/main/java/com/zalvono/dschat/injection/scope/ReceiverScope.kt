/*
 * Runtime-retained javax.inject scope; marked bindings are reused within the scope.
 */
package com.zalvono.dschat.injection.scope

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ReceiverScope
