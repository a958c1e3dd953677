// Stand-in for Koin 0.9 (org.koin.dsl.context.Context): the receiver of the module DSL
// (bean, factory, get).
package org.koin.dsl.context

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

/**
 * Receiver of `applicationContext { ... }`. `bean` declares a lazy singleton, `factory` a
 * definition that builds anew on each request; both are registered in [koinContext] at once and
 * registered under the type argument of the call (the type of the definition's result).
 * `get` resolves by name when one is given, else by type.
 */
class Context(val name: String = "ROOT", val koinContext: KoinContext) {

    inline fun <reified T : Any> bean(name: String = "", noinline definition: (ParameterProvider) -> T): BeanDefinition<T> =
        declare(BeanDefinition(name, T::class, isSingleton = true, definition = definition))

    inline fun <reified T : Any> factory(name: String = "", noinline definition: (ParameterProvider) -> T): BeanDefinition<T> =
        declare(BeanDefinition(name, T::class, isSingleton = false, definition = definition))

    inline fun <reified T : Any> get(name: String = ""): T = koinContext.get(name)

    fun <T> declare(definition: BeanDefinition<T>): BeanDefinition<T> {
        koinContext.beanRegistry.declare(definition)
        return definition
    }
}
