/*
 * Runtime-retained marker annotation with no value, usable on Kotlin's default targets.
 */
package com.zalvono.dschat.data.remote.api.scope

@Retention(AnnotationRetention.RUNTIME)
annotation class Argument
