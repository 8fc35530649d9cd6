/*
 * Runtime-retained annotation for properties, fields or parameters, carrying an optional name.
 */
package com.zalvono.dschat.data.remote.api.scope

@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Param(val name: String = "")
