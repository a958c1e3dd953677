// Stand-in for Koin 0.9 (org.koin.core.bean.BeanDefinition): one declared definition.
package org.koin.core.bean

import org.koin.dsl.context.ParameterProvider
import kotlin.reflect.KClass

/**
 * A definition: its [name] ("" when none), the type it is declared under ([clazz]), further
 * types it is bound to ([types], see [bind]), whether it is a singleton (bean) or a factory, and
 * the function that builds the instance.
 */
data class BeanDefinition<out T>(
    val name: String = "",
    val clazz: KClass<*>,
    var types: List<KClass<*>> = listOf(),
    val isSingleton: Boolean = true,
    val definition: (ParameterProvider) -> T
) {

    /** Also resolves this definition when [clazz] is asked for by type. */
    infix fun bind(clazz: KClass<*>): BeanDefinition<T> {
        types += clazz
        return this
    }

    /** True when an instance of this definition can be used as [type]: declared, bound or a subtype of either. */
    fun canBe(type: KClass<*>): Boolean =
        (types + clazz).any { type.java.isAssignableFrom(it.java) }

    override fun toString(): String =
        "${if (isSingleton) "Bean" else "Factory"}[name='$name', class=${clazz.java.name}" +
            (if (types.isEmpty()) "" else ", binds=${types.map { it.java.name }}") + "]"
}
