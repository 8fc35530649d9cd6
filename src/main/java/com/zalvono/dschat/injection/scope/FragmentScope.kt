/*
 * Runtime-retained javax.inject scope annotation for scoped, shared bindings.
 */
package com.zalvono.dschat.injection.scope

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
