/*
 * Runtime-retained marker with no value for properties, fields or parameters.
 */
package com.zalvono.dschat.data.remote.api.scope

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class Version
