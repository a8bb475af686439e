package ai.cheq.sst.android.core

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.PropertyName
import com.fasterxml.jackson.databind.introspect.Annotated
import com.fasterxml.jackson.databind.introspect.AnnotatedMember
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod
import com.fasterxml.jackson.databind.introspect.AnnotatedParameter
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector
import java.lang.reflect.Constructor
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.jvm.kotlinFunction

/**
 * The SDK's one Jackson mapper (payloads, stored values, monitoring events). `mapper` is the same
 * object under the name some parts use.
 */
object JsonMapper {
    val objectMapper: ObjectMapper = ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        .setAnnotationIntrospector(KotlinCreatorIntrospector())

    val mapper: ObjectMapper
        get() = objectMapper
}

/**
 * The payload classes annotate their @JsonCreator constructor's parameters only (@JsonProperty
 * without a name, @JsonInclude), which Kotlin puts on the parameters and not on the getters. This
 * names those parameters from Kotlin's metadata and lets each such parameter's annotations stand
 * for its property's getter too, so the classes are written and read as they declare.
 */
private class KotlinCreatorIntrospector : JacksonAnnotationIntrospector() {

    private val creatorParameters = ConcurrentHashMap<Class<*>, Map<String, Array<Annotation>>>()

    override fun findImplicitPropertyName(member: AnnotatedMember): String? {
        if (member is AnnotatedParameter) {
            val owner = member.owner.annotated
            if (owner is Constructor<*>) {
                runCatching { owner.kotlinFunction?.parameters?.getOrNull(member.index)?.name }
                    .getOrNull()?.let { return it }
            }
        }
        return super.findImplicitPropertyName(member)
    }

    override fun findNameForSerialization(a: Annotated): PropertyName? {
        super.findNameForSerialization(a)?.let { return it }
        val annotations = parameterAnnotationsOf(a) ?: return null
        return annotations.filterIsInstance<JsonProperty>().firstOrNull()?.let { PropertyName.USE_DEFAULT }
    }

    override fun findPropertyInclusion(a: Annotated): JsonInclude.Value {
        val own = super.findPropertyInclusion(a)
        val include = parameterAnnotationsOf(a)?.filterIsInstance<JsonInclude>()?.firstOrNull()
        return if (include != null) own.withOverrides(JsonInclude.Value.from(include)) else own
    }

    // The annotations of the creator parameter behind getter [a] ("getName" -> "name").
    private fun parameterAnnotationsOf(a: Annotated): Array<Annotation>? {
        if (a !is AnnotatedMethod || a.parameterCount != 0) return null
        val name = a.name.removePrefix("get").replaceFirstChar { it.lowercaseChar() }
        if (name == a.name) return null
        return creatorParametersOf(a.declaringClass)[name]
    }

    private fun creatorParametersOf(type: Class<*>): Map<String, Array<Annotation>> =
        creatorParameters.getOrPut(type) {
            // Kotlin copies the annotation to the no-argument constructor that defaults for every
            // parameter give; the creator is the annotated constructor with the most parameters.
            val creator = type.declaredConstructors
                .filter { !it.isSynthetic && it.isAnnotationPresent(JsonCreator::class.java) }
                .maxByOrNull { it.parameterCount }
            val names = creator?.let { runCatching { it.kotlinFunction?.parameters?.map { p -> p.name } }.getOrNull() }
            if (creator == null || names == null) emptyMap()
            else names.withIndex().mapNotNull { (i, n) -> n?.let { it to creator.parameterAnnotations[i] } }.toMap()
        }
}
