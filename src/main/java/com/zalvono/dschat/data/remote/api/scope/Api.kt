/*
 * Marks a class with a string value that reflection can read at runtime.
 */
package com.zalvono.dschat.data.remote.api.scope

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Api(val value: String)
