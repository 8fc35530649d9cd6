/*
 * Runtime-retained javax.inject scope; bindings marked with it are reused within it.
 */
package com.zalvono.dschat.injection.scope

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class WorkerScope
