package ru.jalvaza.smm.core.base

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import ru.jalvaza.smm.ui.loading.LoadingState

open class BaseViewModel : ViewModel() {

    private val stateEvents = MutableLiveData<LoadingState>()
    private val toastMessage = MutableLiveData<String>()
    private val navigationEvents = MutableLiveData<NavigationIntent>()
    private val noConnectionEvents = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()
    protected val progressHolder: SchedulerTransformers = SchedulerTransformers()

    /**
     * Базовый метод для получения аргументов, переданных открытому экрану ([androidx.activity.ComponentActivity] или [androidx.fragment.app.Fragment])
     * @param args аргументы экрана
     */
    open fun onArgumentsReceived(args: Bundle?) = Unit

    /**
     * Базовый метод для передачи ответа с открытого экрана ([androidx.activity.ComponentActivity] или [androidx.fragment.app.Fragment])
     * @param requestCode код запроса, вызвавший открытие экрана
     * @param result результат с аргументами по выбору пользователя
     */
    open fun onActivityResult(requestCode: Int, result: Bundle?) = Unit

    /**
     * Вызывается при повторной попытке после потери соединения
     */
    open fun onViewReady() = Unit

    /**
     * Метод, вызываемый при уничтожении состояния активити. Сюда можно сохранять данные для восстановления состояния
     */
    open fun onSaveState(bundle: Bundle) = Unit

    /**
     * Метод, вызываемый после пересоздания активити из сохранненого состояния
     */
    open fun onRestoreState(savedState: Bundle) = Unit

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun getState(): LiveData<LoadingState> {
        return stateEvents
    }

    fun getToastMessage(): LiveData<String> {
        return toastMessage
    }

    fun getNavigationEvents(): LiveData<NavigationIntent> {
        return navigationEvents
    }

    fun getNoConnectionEvents(): LiveData<Boolean> {
        return noConnectionEvents
    }

    protected fun getNoConnectionEventsMutable(): MutableLiveData<Boolean> {
        return noConnectionEvents
    }

    /**
     * Setting the value and then posting null makes the message a one-shot event. Observers skip
     * the later null, so a resubscribing screen does not show it again. Call only on the main
     * thread.
     */
    protected fun showToast(message: String?) {
        toastMessage.value = message
        toastMessage.postValue(null)
    }

    protected fun navigate(navigationIntent: NavigationIntent) {
        // Same one-shot pattern as showToast, so a navigation is not replayed after recreation.
        navigationEvents.value = navigationIntent
        navigationEvents.postValue(null)
    }

    fun triggerNoConnection() {
        // Both assignments are synchronous. Active observers receive true and then null. An
        // observer that becomes active later sees only null.
        noConnectionEvents.value = true
        noConnectionEvents.value = null
    }

    fun setState(state: LoadingState) {
        stateEvents.value = state
    }

    /**
     * Runs the action only while every given LiveData is still empty, i.e. on the first load. With
     * no arguments it always runs.
     */
    protected inline fun runIfAllEmpty(vararg args: MutableLiveData<*>, action: () -> Unit) {
        val success = args.all { it.value == null }

        if (success) {
            action()
        }
    }

    /**
     * The returned subscription is kept in disposables and disposed in onCleared.
     */
    protected inline fun runIfAllEmptyAndSubscribe(
        vararg args: MutableLiveData<*>,
        reactAction: () -> Disposable
    ) {
        val success = args.all { it.value == null }

        if (success) {
            addDisposable(reactAction())
        }
    }

    override fun onCleared() {
        // clear disposes every subscription but leaves the container reusable.
        disposables.clear()
        navigationEvents.value = null
        super.onCleared()
    }
}
