// Stand-in for Koin 0.9 (org.koin.core.bean.BeanRegistry): the declared definitions and the
// searches over them.
package org.koin.core.bean

import kotlin.reflect.KClass

class BeanRegistry {

    val definitions: MutableList<BeanDefinition<*>> = java.util.concurrent.CopyOnWriteArrayList()

    fun declare(definition: BeanDefinition<*>) {
        definitions += definition
    }

    /**
     * The definitions that give [clazz]: those declared or bound as exactly [clazz]; when there
     * are none, those whose declared or bound type is a subtype of [clazz].
     */
    fun searchAll(clazz: KClass<*>): List<BeanDefinition<*>> {
        val exact = definitions.filter { it.clazz == clazz || clazz in it.types }
        return exact.ifEmpty { definitions.filter { it.canBe(clazz) } }
    }

    /** The definitions named [name] whose declared or bound type can be used as [clazz]. */
    fun searchByName(name: String, clazz: KClass<*>): List<BeanDefinition<*>> =
        definitions.filter { it.name == name && it.canBe(clazz) }
}
