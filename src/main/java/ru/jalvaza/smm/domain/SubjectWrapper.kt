package ru.jalvaza.smm.domain

import g.a.f0.a
import g.a.f0.b
import g.a.i_2

/**
 * observe returns the subject itself. publish forwards each item to subject.b.
 */
abstract class SubjectWrapper<T> constructor(private val subject: a<T> = b.j<T>().i()) {

    open fun observe(): i_2<T> = subject

    fun publish(item: T) {
        subject.b(item)
    }

}
