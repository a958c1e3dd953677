// Stand-in for Koin 0.9 (org.koin.KoinContext): resolves instances from the bean registry and
// keeps the singletons.
package org.koin

import org.koin.core.bean.BeanDefinition
import org.koin.core.bean.BeanRegistry
import org.koin.core.parameter.Parameters
import org.koin.dsl.context.ParameterProvider
import org.koin.dsl.context.emptyParameters
import java.util.IdentityHashMap
import kotlin.reflect.KClass

/**
 * Resolution takes exactly one definition: none or several fail with an IllegalStateException
 * naming the request. A bean's instance is built on its first request and then kept; a factory
 * builds on every request. A definition that needs itself, directly or through others, fails too.
 */
class KoinContext(val beanRegistry: BeanRegistry = BeanRegistry()) {

    private val instances = IdentityHashMap<BeanDefinition<*>, Any?>()
    private val resolving = ArrayList<BeanDefinition<*>>()

    /** By [name] when one is given, else by type. */
    inline fun <reified T : Any> get(name: String = "", noinline parameters: Parameters = emptyParameters()): T =
        get(T::class, name, parameters)

    fun <T> get(clazz: KClass<*>, name: String, parameters: Parameters): T {
        val candidates = if (name.isEmpty()) beanRegistry.searchAll(clazz) else beanRegistry.searchByName(name, clazz)
        if (candidates.isEmpty() && name.isNotEmpty()) {
            throw IllegalStateException("Koin: no definition named '$name' for ${clazz.java.name}; named so: " +
                beanRegistry.definitions.filter { it.name == name })
        }
        return resolveInstance(clazz, parameters) { candidates }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> resolveInstance(clazz: KClass<*>, parameters: Parameters, definitionResolver: () -> List<BeanDefinition<*>>): T =
        synchronized(this) {
            val candidates = definitionResolver()
            val definition = when (candidates.size) {
                1 -> candidates[0]
                0 -> throw IllegalStateException("Koin: no definition found for ${clazz.java.name}; declared: ${beanRegistry.definitions}")
                else -> throw IllegalStateException("Koin: ${candidates.size} definitions found for ${clazz.java.name}: $candidates")
            }
            if (definition.isSingleton && instances.containsKey(definition)) return instances[definition] as T
            if (resolving.any { it === definition }) {
                throw IllegalStateException("Koin: cyclic dependency while resolving $definition: $resolving")
            }
            resolving += definition
            val instance = try {
                definition.definition(ParameterProvider(parameters()))
            } finally {
                resolving.removeAt(resolving.size - 1)
            }
            if (definition.isSingleton) instances[definition] = instance
            instance as T
        }

    /** Drops the definitions and the kept singletons. */
    fun close() = synchronized(this) {
        instances.clear()
        beanRegistry.definitions.clear()
    }
}
