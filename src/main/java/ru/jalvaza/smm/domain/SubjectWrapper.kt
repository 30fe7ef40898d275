package ru.jalvaza.smm.domain

import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

/**
 * observe returns the subject itself. publish forwards each item to subject.onNext.
 */
abstract class SubjectWrapper<T> constructor(private val subject: FlowableProcessor<T> = PublishProcessor.create<T>().toSerialized()) {

    open fun observe(): Flowable<T> = subject

    fun publish(item: T) {
        subject.onNext(item)
    }

}
