package ru.jalvaza.smm.injection

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A property computed from its owner on first read and kept; not synchronized, so for one thread,
 * such as an activity's extras on the main thread.
 */
class UnsafeLazy<in R, out T>(private val init: (R, KProperty<*>) -> T) : ReadOnlyProperty<R, T> {
    private var initialized = false
    private var value: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: R, property: KProperty<*>): T {
        if (!initialized) {
            value = init(thisRef, property)
            initialized = true
        }
        return value as T
    }
}
