/*
 * Builds a URL-encoded form body for Retrofit from an annotated request object, using Java and
 * Kotlin reflection. convert reads the class-level @Api value and the first @Method and @Version
 * member values, then adds one entry per @Param annotation and each non-null entry of every
 * @ParamMap map. Declared Java fields are always searched before Kotlin member properties. Each
 * member read goes through tempAccess, which grants access only while the value is read. Values
 * are turned into form text by toFormString, which uses the shared Gson instance.
 */
package com.zalvono.dschat.data.remote.api.converter

import com.google.gson.Gson
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.ParamMap
import com.zalvono.dschat.data.remote.api.scope.Version
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink
import retrofit2.Converter
import java.lang.reflect.AccessibleObject
import java.lang.reflect.Field
import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KCallable
import kotlin.reflect.KProperty1
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.jvm.isAccessible

class ChatApiRequestBodyConverter<T : Any>(
    private val _gson: Gson
) : Converter<T, RequestBody> {
    companion object {
        /**
         * Adds an explicit UTF-8 charset to the content type that the wrapped FormBody reports.
         */
        private val MEDIA_TYPE = "application/x-www-form-urlencoded; charset=UTF-8".toMediaType()
    }

    override fun convert(value: T): RequestBody {
        val entityClass = value.javaClass
        val fields = entityClass.declaredFields
        val properties = entityClass.kotlin.declaredMemberProperties

        // A missing class-level @Api, or a missing or null @Method or @Version member, throws
        // IllegalArgumentException before anything is added to the form.
        val apiValue = entityClass.requireUniqueApiValue()
        val methodValue = requireUniqueMemberValue<Method>(value, fields, properties)
        val versionValue = requireUniqueMemberValue<Version>(value, fields, properties)

        // Entries are added in this order: api, method, version, then @Param members, then
        // @ParamMap entries. Duplicate names are not merged, so each one becomes its own form
        // entry.
        val builder = FormBody.Builder().apply {
            add("api", apiValue)
            add("method", methodValue)
            add("version", versionValue)
            addParam(this, value, fields, properties)
            addParamMap(this, value, fields, properties)
        }

        return builder.buildRequestBody()
    }

    /**
     * Keeps the bytes and length of the built FormBody and changes only the content type it
     * reports.
     */
    private fun FormBody.Builder.buildRequestBody(): RequestBody {
        val build = build()

        return object : RequestBody() {
            override fun contentType(): MediaType {
                return MEDIA_TYPE
            }

            override fun contentLength(): Long {
                return build.contentLength()
            }

            override fun writeTo(sink: BufferedSink) {
                build.writeTo(sink)
            }
        }
    }

    private fun addParam(
        builder: FormBody.Builder,
        value: T,
        fields: Array<Field>,
        properties: Collection<KProperty1<out T, *>>,
    ) {
        fields.forEach {
            // A member whose value is null adds nothing, even when it carries @Param.
            it.tempAccess { field -> field.get(value) }?.let { actualValue ->
                it.openAnnotationScope<Field, Param> { _, annotation ->
                    builder.internalAddParam(actualValue, annotation.name, it.name)
                }
            }
        }
        properties.forEach {
            @Suppress("UNCHECKED_CAST")
            val property = it as? KProperty1<T, *> ?: return@forEach
            property.tempAccess { callable -> callable.get(value) }?.let { actualValue ->
                property.openAnnotationScope<KProperty1<T, *>, Param> { _, annotation ->
                    builder.internalAddParam(actualValue, annotation.name, property.name)
                }
            }
        }
    }

    private fun FormBody.Builder.internalAddParam(actualValue: Any, specifyName: String, defaultName: String) {
        val name = specifyName.ifEmpty {
            defaultName
        }
        val formString = actualValue.toFormString()
        add(name, formString)
    }

    private fun addParamMap(
        builder: FormBody.Builder,
        value: T,
        fields: Array<Field>,
        properties: Collection<KProperty1<out T, *>>,
    ) {
        // Only members annotated @ParamMap whose value is a Map contribute. Any other value is
        // cast to null and dropped.
        val paramMapList = fields
            .mapNotNull { it.getActualValue<ParamMap, Map<*, *>>(value) }
            .plus(properties
                .mapNotNull { property -> property.getActualValue<ParamMap, Map<*, *>>(value) }
            )

        paramMapList
            .forEach { paramMap ->
                paramMap.forEach { entry ->
                    if (entry.value != null) {
                        val formString = entry.value!!.toFormString()
                        if (formString != null) {
                            // Keys are cast to String, so a map with non-String keys throws
                            // ClassCastException here.
                            builder.add(entry.key as String, formString)
                        }
                    }
                }
            }
    }

    /**
     * Numbers and Booleans are sent as plain text, for example 5 becomes 5. Everything else goes
     * through Gson, so the String abc is sent with its JSON quotes as "abc".
     */
    private fun Any.toFormString() = when (this) {
        is Number -> toString()
        is Boolean -> toString()
        else -> _gson.toJson(this)
    }

    private fun Class<*>.requireUniqueApiValue(): String {
        val api = getAnnotation(Api::class.java) ?: throw IllegalArgumentException("$this No @Api provided")
        return api.value
    }

    /**
     * Returns the first annotated member with a non-null value, checking fields first and then
     * properties. Any later matches are ignored.
     */
    private inline fun <reified A : Annotation> uniqueMemberValue(
        value: T,
        fields: Array<Field>,
        properties: Collection<KProperty1<out T, *>>,
    ): String? {
        return fields
            .firstNotNullOfOrNull {
                it.getActualValue<A, String>(value)
            }
            ?: properties
                .firstNotNullOfOrNull {
                    it.getActualValue<A, String>(value)
                }
    }

    private inline fun <reified A : Annotation> requireUniqueMemberValue(
        value: T,
        fields: Array<Field>,
        properties: Collection<KProperty1<out T, *>>,
    ): String {
        return uniqueMemberValue<A>(value, fields, properties)
            ?: throw IllegalArgumentException("$value No @${A::class.java.simpleName} provided")
    }

    /**
     * Returns null when the field lacks an A annotation. For a String result the value's
     * toString() is used, so an Int version 2 yields "2". For other result types a value of the
     * wrong type also gives null.
     */
    private inline fun <reified A : Annotation, reified R> Field.getActualValue(value: T): R? {
        return if (annotations.any { it is A }) {
            tempAccess { field ->
                // String results are taken from the member's toString()
                if (R::class == String::class) {
                    field.get(value)?.toString() as? R
                } else {
                    field.get(value) as? R
                }
            }
        } else {
            null
        }
    }

    private inline fun <reified A : Annotation, reified R> KProperty1<out T, *>.getActualValue(value: T): R? {
        // Returns null if the receiver is not a KProperty1, so the property is skipped.
        @Suppress("UNCHECKED_CAST")
        val property = this as? KProperty1<T, *> ?: return null
        return if (property.annotations.any { it is A }) {
            property.tempAccess { callable ->
                // String results are taken from the member's toString()
                if (R::class == String::class) {
                    callable.get(value)?.toString() as? R
                } else {
                    callable.get(value) as? R
                }
            }
        } else {
            null
        }
    }

    /**
     * Runs the block once for each annotation of type A. If there is none, the block never runs.
     */
    private inline fun <T : AccessibleObject, reified A : Annotation> T.openAnnotationScope(block: (T, A) -> Unit) {
        annotations.filterIsInstance<A>().forEach { annotation ->
            block(this, annotation)
        }
    }

    private inline fun <T : KAnnotatedElement, reified A : Annotation> T.openAnnotationScope(block: (T, A) -> Unit) {
        annotations.filterIsInstance<A>().forEach { annotation ->
            block(this, annotation)
        }
    }

    /**
     * Saves the current accessibility and restores it in the finally block, so the member's flag
     * is the same after the read, even when the read throws. An IllegalAccessException is rethrown
     * as IllegalArgumentException.
     */
    private inline fun <T : AccessibleObject, R> T.tempAccess(block: (T) -> R): R {
        val accessible = isAccessible
        try {
            isAccessible = true
            return block(this)
        } catch (e: IllegalAccessException) {
            throw IllegalArgumentException(e)
        } finally {
            isAccessible = accessible
        }
    }

    /**
     * Does the same for Kotlin callables, using the isAccessible extension from
     * kotlin.reflect.jvm.
     */
    private inline fun <T : KCallable<*>, R> T.tempAccess(block: (T) -> R): R {
        val accessible = isAccessible
        try {
            isAccessible = true
            return block(this)
        } catch (e: IllegalAccessException) {
            throw IllegalArgumentException(e)
        } finally {
            isAccessible = accessible
        }
    }
}
