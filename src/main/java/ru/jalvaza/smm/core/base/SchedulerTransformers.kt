package ru.jalvaza.smm.core.base

import io.reactivex.CompletableTransformer
import io.reactivex.FlowableTransformer
import io.reactivex.Scheduler
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Helper class which provides transformers for [Flowable], [Single] and [Completable] that
 * subscribe on [Schedulers.io] and observe on [AndroidSchedulers.mainThread].
 */
open class SchedulerTransformers {

    /**
     * The Flowable transformer whose value is an [FlowableTransformer] which applies
     * [Schedulers.io] to subscription and [AndroidSchedulers.mainThread] to observation.
     */
    private val flowableTransformer: FlowableTransformer<Any, Any> =
            FlowableTransformer { upstream ->
                upstream.subscribeOn(ioScheduler)
                        .observeOn(mainScheduler)
            }

    /**
     * Open so subclasses can swap schedulers. Each transformer reads ioScheduler and mainScheduler
     * when it is applied, so the override takes effect.
     */
    open val ioScheduler: Scheduler
        get() = Schedulers.io()

    open val mainScheduler: Scheduler
        get() = AndroidSchedulers.mainThread()

    /**
     * These getters have no backing field, so it does not matter that the transformers are
     * declared before or after them.
     */
    private val singleTransformer: SingleTransformer<Any, Any> = SingleTransformer { upstream ->
        upstream.subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
    }

    private val completableTransformer = CompletableTransformer { upstream ->
        upstream.subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
    }

    /**
     * Gets the flowable transformer for [Schedulers.io] and [AndroidSchedulers.mainThread].
     *
     * @return the transformer
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getFlowableTransformer(): FlowableTransformer<T, T> {
        // The same instance serves every T. The cast holds because the transformer only moves work
        // between threads and never changes item types.
        return flowableTransformer as FlowableTransformer<T, T>
    }

    /**
     * Gets the completable transformer for [Schedulers.io] and [AndroidSchedulers.mainThread].
     *
     * @return the transformer
     */
    fun getCompletableTransformer(): CompletableTransformer {
        return completableTransformer
    }

    /**
     * Gets the single transformer for [Schedulers.io] and [AndroidSchedulers.mainThread].
     *
     * @return the transformer
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getSingleTransformer(): SingleTransformer<T, T> {
        return singleTransformer as SingleTransformer<T, T>
    }
}
