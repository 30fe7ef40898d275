/*
 * Loads the group list through GroupsInteractor and publishes each group wrapped in GroupWrapper
 * via LiveData, together with a LoadingState for the screen. Each load is an RxJava Single
 * registered with the base class through addDisposable. It passes through the progress transformer
 * and an error-state consumer before it reaches the result or error handler. Network failures are
 * reported as a lost connection, while other failures are logged and turned into an error state.
 */
package ru.jalvaza.smm.groups.list

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.functions.Consumer
import ru.jalvaza.smm.core.base.BaseViewModel
import ru.jalvaza.smm.core.base.ErrorStateConsumer
import ru.jalvaza.smm.ui.loading.LoadingState
import ru.jalvaza.smm.domain.model.GroupsInteractor
import ru.jalvaza.smm.model.exceptions.NoNetworkConnectionException
import ru.jalvaza.smm.presentation.screens.group.detail.GroupDetailActivity
import ru.jalvaza.smm.presentation.screens.group.search.GroupWrapper
import timber.log.Timber

class GroupListViewModel(
    private val groupInteractor: GroupsInteractor
) : BaseViewModel() {

    private val groupsLiveDataMutable = MutableLiveData<List<GroupWrapper>>()

    fun getGroupsLiveData(): LiveData<List<GroupWrapper>> {
        return groupsLiveDataMutable
    }

    override fun onArgumentsReceived(bundle: Bundle?) {
        // The first load is not forced and runs through runIfAllEmpty with the groups LiveData.
        runIfAllEmpty(groupsLiveDataMutable) {
            loadGroups(false)
        }
    }

    override fun onViewReady() {
        // Every time the view is ready, a forced load runs, in addition to any load started from
        // onArgumentsReceived.
        refresh()
    }

    fun refresh() {
        loadGroups(true)
    }

    fun handleClick(group: GroupWrapper) {
        // Opens the detail screen using the group's signedId and isUser flag.
        navigate(GroupDetailActivity.navigationIntent(group.groupRef.signedId,
            group.groupRef.isUser))
    }

    private fun loadGroups(forceReload: Boolean) {
        setState(LoadingState.loading(true))

        addDisposable(Single.fromCallable {
            groupInteractor.getGroups(forceReload)
        }.compose(progressHolder.getSingleTransformer())
            .doOnEvent(ErrorStateConsumer(this, true))
            .subscribe({
                groupsLiveDataMutable.value = it.map(::GroupWrapper)
                // The flag carries whether the result is empty: zero groups gives flag(true), and
                // five groups give flag(false).
                setState(LoadingState.flag(it.isEmpty()))
            }, ErrorHandler(this, this)))
    }

    class ErrorHandler(
        private val baseViewModel: BaseViewModel,
        private val groupListViewModel: GroupListViewModel
    ) : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            onError(t)
        }

        /**
         * A no-network error only triggers the connection callback and leaves the state as it is.
         * Any other error is logged and becomes a state through LoadingState.fromThrowable.
         */
        private fun onError(e: Throwable) {
            if (NoNetworkConnectionException.isNoNetworkError(e)) {
                baseViewModel.triggerNoConnection()
            } else {
                Timber.e(e)
            }
            if (!NoNetworkConnectionException.isNoNetworkError(e)) {
                groupListViewModel.setState(LoadingState.fromThrowable(e))
            }
        }
    }
}
