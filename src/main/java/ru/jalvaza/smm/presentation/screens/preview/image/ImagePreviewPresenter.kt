/*
 * Holds the state of a full-screen photo preview as LiveData: the shown photos, the focused
 * position and a title with the position and count. Arguments give the full photo list and the
 * focused photo's id. Photos removed in this session are kept by id, filtered out of the list, and
 * saved and restored together with the focused index. Once the list becomes empty, the removed ids
 * are handed back through navigation. setState runs a billing check and opens the premium screen
 * for the watermark feature when the check returns false.
 */
package ru.jalvaza.smm.presentation.screens.preview.image

import timber.log.Timber
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import ru.jalvaza.smm.R
import ru.jalvaza.smm.common.ResourceProvider
import ru.jalvaza.smm.core.base.BaseViewModel
import ru.jalvaza.smm.core.base.ErrorStateConsumer
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.domain.billing.BillingSupportChecker
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.injection.SingleLiveEvent
import ru.jalvaza.smm.model.exceptions.NoNetworkConnectionException
import ru.jalvaza.smm.network.PrefsStore
import ru.jalvaza.smm.presentation.screens.post.create.CreatePostActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumFeature

class ImagePreviewPresenter(
    private val resourceManager: ResourceProvider,
    private val isUserSubscribedUseCase: BillingSupportChecker,
    private val analyticsManager: TrackerHub,
    preferences: PrefsStore,
) : BaseViewModel() {

    val photos = MutableLiveData<List<PhotoItem>>()

    private val _focusedPosition = MutableLiveData<Int>()
    val focusedPosition: LiveData<Int> get() = _focusedPosition

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> get() = _title

    val subject = SingleLiveEvent<PhotoSource>()

    /**
     * Ids rather than positions, because the argument list is filtered by id each time it arrives.
     */
    private var removedScans = arrayListOf<String>()

    /**
     * -1 means no focus yet. onArgumentsReceived only searches the arguments for the focused id
     * while this is -1, so a value restored from saved state wins.
     */
    private var focusedIndex = -1

    override fun onArgumentsReceived(bundle: Bundle?) {
        bundle?.let {
            val items =
                it.getParcelableArrayList<PhotoItem>("ru.jalvaza.smm.extra.DOCUMENT_SCANS_LIST")!!
            if (focusedIndex == -1) {
                val uid = it.getString("ru.jalvaza.smm.extra.FOCUSED_IMAGE_UID")
                var index = -1
                for ((i, item) in items.withIndex()) {
                    if (item.id == uid) {
                        index = i
                        break
                    }
                }
                // Stays -1 if no item has the given id, which then gives a title index of 0.
                focusedIndex = index
            }

            // Photos removed earlier in this session are left out
            val shownPhotos = arrayListOf<PhotoItem>()
            for (item in items) {
                if (!removedScans.contains(item.id))
                    shownPhotos.add(item)
            }

            photos.value = shownPhotos
            _focusedPosition.value = focusedIndex

            onPageSelected(focusedIndex)

            val isRemoveNeeded =
                it.getBoolean("ru.jalvaza.smm.extra.REMOVE_NEEDED")
        }
    }

    fun setState(image: PhotoItem) {
        // The check runs inside a Single so the progress transformer and ErrorStateConsumer wrap
        // it; failures go to ImageLoadErrorHandler.
        val disposable = Single.fromCallable { isUserSubscribedUseCase.isSupported() }
            .compose(progressHolder.getSingleTransformer())
            .doOnEvent(ErrorStateConsumer(this, false))
            .subscribe(
                { allowed ->
                    val analyticsName = CreatePostActivity::class.java.simpleName
                    analyticsManager.tracker.trackScreen(analyticsName, allowed)
                    if (!allowed)
                        navigate(PremiumActivity.createScreen(PremiumFeature.Watermark))
                },
                ImageLoadErrorHandler(this),
            )

        addDisposable(disposable)
    }

    fun onPageSelected(position: Int) {
        // The shown photo is the one saved with the state, as a position in the shown list.
        focusedIndex = position
        updateTitle(position + 1)
    }

    private fun updateTitle(i: Int) {
        // Example: i = 2 with five photos gives the formatted photo_from string with 2 and 5; one
        // photo or none gives the single-photo title.
        val count = photos.value?.size ?: 0
        val newTitle =
            if (count > 1)
                resourceManager.getFormattedString(R.string.photo_from, i, count)
            else
                resourceManager.getString(R.string.fullscreen_photo_title_one)

        _title.value = newTitle
    }

    fun removeImage(uid: String): Completable {
        val currentPhotoList = photos.value

        currentPhotoList?.let {
            photos.value = it.filterNot { photo -> photo.id == uid }
        }

        // Recorded even if no shown photo had this id.
        removedScans.add(uid)

        // Removing the last shown photo sends all removed ids back at once.
        if (photos.value?.size == 0) {
            returnRemovedScans()
        }

        // The removal is done synchronously above, so the returned Completable is already
        // complete.
        return Completable.complete()
    }

    override fun onRestoreState(savedState: Bundle) {
        // The !! throws if the saved bundle lacks the list; onSaveState always writes it.
        removedScans = savedState.getStringArrayList(EXTRA_REMOVED_SCANS_LIST)!!

        focusedIndex = savedState.getInt(EXTRA_FOCUSED_ITEM)
    }

    override fun onSaveState(savedState: Bundle) {
        savedState.putStringArrayList(EXTRA_REMOVED_SCANS_LIST, removedScans)
        savedState.putInt(EXTRA_FOCUSED_ITEM, focusedIndex)
    }

    fun returnRemovedScans() {
        val bundle = Bundle()
        bundle.putStringArrayList(EXTRA_REMOVED_SCANS_LIST, removedScans)

        navigate(NavigationIntent(null, bundle, null, false, null, true))
    }

    class ImageLoadErrorHandler(private val viewModel: BaseViewModel) : Consumer<Throwable> {

        override fun accept(e: Throwable) {
            when {
                // A missing connection triggers the view model's no-connection state; any other
                // error is only logged.
                NoNetworkConnectionException.isNoNetworkError(e) ->
                    viewModel.triggerNoConnection()

                else -> Timber.e(e)
            }
        }
    }

    companion object {

        private const val EXTRA_REMOVED_SCANS_LIST = "ru.jalvaza.smm.extra.EXTRA_REMOVED_SCANS_LIST"

        private const val EXTRA_FOCUSED_ITEM = "ru.jalvaza.smm.extra.EXTRA_FOCUSED_ITEM"
    }
}
