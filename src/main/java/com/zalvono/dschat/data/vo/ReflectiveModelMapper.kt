/*
 * Finds the primary constructor or copy() once per class and keeps it in thread-safe maps. Later
 * calls for the same class reuse the cached function.
 */
package com.zalvono.dschat.data.vo

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.KParameter
import kotlin.reflect.full.instanceParameter
import kotlin.reflect.full.memberFunctions
import kotlin.reflect.full.primaryConstructor

/**
 * Creates or copies models by reflection, calling the primary constructor or `copy()`
 * with argument values looked up by parameter name.
 */
object ReflectiveModelMapper {

    private val _constructorCache =
        ConcurrentHashMap<KClass<*>, KFunction<*>>()

    private val _copyCache =
        ConcurrentHashMap<KClass<*>, KFunction<*>>()

    @Throws(IllegalArgumentException::class)
    @Suppress("UNCHECKED_CAST")
    fun <T: Any> create(klass: KClass<T>, valueByName: (String) -> Any?): T {
        val constructor = _constructorCache.getOrPut(klass) {
            klass.primaryConstructor
                ?: throw IllegalArgumentException("Primary constructor not found for $klass")
        } as KFunction<T>
        val args = buildArguments(constructor.parameters, valueByName)
        // callBy skips optional parameters that are missing from the map. A required parameter
        // whose lookup returned null makes the call throw IllegalArgumentException.
        return constructor.callBy(args)
    }

    @Throws(IllegalArgumentException::class)
    @Suppress("UNCHECKED_CAST")
    fun <T: Any> copy(model: T, valueByName: (String) -> Any?): T {
        val klass = model::class
        val copyFn = _copyCache.getOrPut(klass) {
            // Takes the first member named copy; for a data class this is the generated copy with
            // one parameter per property.
            klass.memberFunctions.firstOrNull { it.name == "copy" }
                ?: throw IllegalArgumentException("copy() not found for $klass")
        } as KFunction<T>
        val receiver =
            copyFn.instanceParameter
                ?: throw IllegalArgumentException("copy() has no instance parameter for $klass")
        // The instance parameter was also looked up, under an empty string; overwriting it here
        // puts the model there whatever that lookup returned.
        val args = buildArguments(copyFn.parameters, valueByName).apply {
            this[receiver] = model
        }
        return copyFn.callBy(args)
    }

    // Null values are left out so that the callee's default values apply.
    private fun buildArguments(
        parameters: List<KParameter>,
        valueByName: (String) -> Any?
    ): MutableMap<KParameter, Any> = parameters.asSequence().mapNotNull { param ->
        val key = param.name
        // Parameters with no name, such as the copy() receiver, are looked up under an empty
        // string.
        val value = valueByName.invoke(key ?: "")
        value?.let { param to it }
    }.toMap(mutableMapOf())
}
