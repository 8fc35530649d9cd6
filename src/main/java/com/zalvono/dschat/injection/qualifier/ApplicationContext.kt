/*
 * Runtime-retained javax.inject qualifier that marks one binding among same-typed ones.
 */
package com.zalvono.dschat.injection.qualifier

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationContext
