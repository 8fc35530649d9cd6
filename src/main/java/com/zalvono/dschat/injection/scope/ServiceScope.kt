/*
 * Runtime-retained javax.inject scope annotation; scoped bindings share one instance.
 */
package com.zalvono.dschat.injection.scope

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ServiceScope
