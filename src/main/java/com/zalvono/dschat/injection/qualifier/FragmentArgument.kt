/*
 * Runtime-retained javax.inject qualifier used to separate bindings sharing a type.
 */
package com.zalvono.dschat.injection.qualifier

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentArgument
