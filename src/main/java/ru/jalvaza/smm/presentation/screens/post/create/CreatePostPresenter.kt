/*
 * Keeps the state of a post being composed for a group and publishes it, exposing the post, the
 * chosen group and one-shot results to the view as LiveData. onArgumentsReceived seeds the post
 * from the arguments and any stored options; the add and remove methods then change that state
 * object in place and set it again so observers see the change. submitPost first looks up an ad
 * type and then publishes through createPostScenario inside a Single; the outcome is shown as a
 * loading state, an event or a navigation. Watermarks are registered in watermarkManager from
 * options and cleared in onCleared.
 */
package ru.jalvaza.smm.presentation.screens.post.create

import timber.log.Timber
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.Callable
import ru.jalvaza.smm.R
import ru.jalvaza.smm.core.base.BaseViewModel
import ru.jalvaza.smm.core.base.ErrorStateConsumer
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.domain.ObjectSubject
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.attachment.AdType
import ru.jalvaza.smm.domain.model.attachment.Attachment
import ru.jalvaza.smm.domain.model.attachment.Audio
import ru.jalvaza.smm.domain.model.attachment.CreatePostScenario
import ru.jalvaza.smm.domain.model.attachment.CustomAttachment
import ru.jalvaza.smm.domain.model.attachment.GetAdTypeUseCase
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.injection.SingleLiveEvent
import ru.jalvaza.smm.utils.WatermarkStore
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.model.exceptions.NoNetworkConnectionException
import ru.jalvaza.smm.network.PrefsStore
import ru.jalvaza.smm.presentation.screens.filter.modify.PostOptionsStorage
import ru.jalvaza.smm.presentation.screens.post.options.CreatePostOptions
import ru.jalvaza.smm.presentation.screens.post.options.CreatePostOptionsActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumFeature
import ru.jalvaza.smm.ui.loading.LoadingState
import ru.jalvaza.smm.presentation.screens.preview.image.FullscreenImageActivity
import ru.jalvaza.smm.presentation.screens.preview.image.PhotoItem

class CreatePostPresenter(
        private val createPostScenario: CreatePostScenario,
        private val getAdTypeUseCase: GetAdTypeUseCase,
        private val rateEventBus: ObjectSubject,
        private val watermarkManager: WatermarkStore,
        private val analyticsManager: TrackerHub,
        private val preferences: PrefsStore
) : BaseViewModel() {

    /**
     * Looks up saved post options by the filter id passed in the arguments.
     */
    private val filterModifier = PostOptionsStorage(preferences)

    /**
     * Null until onArgumentsReceived or onRestoreState sets it, which is why every mutator below
     * uses safe calls.
     */
    private val postState = MutableLiveData<CreatePostState>()
    private val managedGroups = MutableLiveData<ManagedGroup>()
    private val events = SingleLiveEvent<PostCreateResult>()

    /**
     * Stays false until enableRewarded is called; publishRewarded does nothing while it is false.
     */
    private var rewardedEnabled = false
    private var target: Group? = null

    val eventData: LiveData<PostCreateResult> get() = events

    val postData: LiveData<CreatePostState> get() = postState

    val groupsData: LiveData<ManagedGroup> get() = managedGroups

    /**
     * Counts attachments whose photo has at least one watermark registered for its 604 URI;
     * attachments without a photo count as zero. For example, an audio, an unmarked photo and a
     * marked photo give 1. The result only feeds analytics.
     */
    private fun countValidAttachments(state: CreatePostState): Int {
        return state.attachments.count { attach ->
            val photo = attach.photo
            photo?.let {
                val watermarks = watermarkManager.getWatermarks(it.photo604Uri)
                watermarks.isNotEmpty()
            } ?: false
        }
    }

    /**
     * Returns null both when no group is selected and when the placeholder add button is selected.
     * It also sets the hint failure state, so callers only need to return on null.
     */
    private fun resolveTargetGroupId(): String? {
        val groupId = managedGroups.value?.id?.takeIf { it != ADD_BUTTON_ID }

        if (groupId == null) {
            setState(LoadingState.failure(R.string.target_group_hint, ""))
        }

        return groupId
    }

    override fun onArgumentsReceived(bundle: Bundle?) {
        if (bundle != null) {
            target = bundle.getParcelable(TARGET_EXTRA)

            val filterId = bundle.getString(FILTER_ID_EXTRA)
            val filter = filterId?.let { filterModifier.getPostOptions(it) }

            // The post from the arguments is applied only inside this block, alongside the options
            // looked up by filter id.
            runIfAllEmpty(postState) {
                val post = bundle[POST_EXTRA] as? PostCard

                if(post != null) {
                    val initial = CreatePostState.create(post)

                    // Non-blank tags are appended after an empty line: text "Hi" with tags "#a"
                    // becomes "Hi\n\n#a". The options are stored either way, even when null.
                    postState.value = filter?.tags
                            ?.takeIf { it.isNotBlank() }
                            ?.let {
                                initial.copy(postText = "${initial.postText}\n\n$it", options = filter )
                            }
                            ?: initial.copy(options = filter)

                    // With no filter an empty list is registered, so the store is still called.
                    watermarkManager.addWatermarks(filter?.watermarks ?: emptyList())
                }
            }
        }
        runIfAllEmpty(managedGroups) {
            target?.let {
                managedGroups.value = ManagedGroup.createFromGroup(it)
            }
        }

        // Fallback so postState is never null after arguments are handled, even when the bundle is
        // null or has no post.
        if (postState.value == null) {
            postState.value = CreatePostState("")
        }
    }

    /**
     * Selects the first group, or the add-button placeholder when the list is empty. The
     * placeholder is later rejected by resolveTargetGroupId.
     */
    fun setGroups(groups: List<Group>) {
        val result = groups.map { ManagedGroup.createFromGroup(it) }.toList()

        if (result.isEmpty()) {
            managedGroups.value = ManagedGroup.createAddButton()
        } else {
            managedGroups.value = result[0]
        }
    }

    fun addAudio(audio: Audio) {
        analyticsManager.tracker.logAttachmentAdded("audio")

        val change = postState.value
        change?.addAttachment(Attachment(type = "audio", audio = audio))

        // The state was changed in place, so setting the same instance again is what notifies
        // observers. When postState was null this sets null again.
        postState.value = change
    }

    fun audioRemoveClicked(audio: Audio) {
        val change = postState.value
        change?.removeAudio(audio)

        postState.value = change
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the watermarks registered from arguments or the options screen when the view model
        // goes away.
        watermarkManager.clear()
    }

    /**
     * Second half of the rewarded flow: submitPost only emits Loading for REWARDED, and publishing
     * happens here once enableRewarded has been called.
     */
    fun publishRewarded(text: String) {
        if (rewardedEnabled) {
            publishPost(text, AdType.REWARDED)
        }
    }

    override fun onRestoreState(savedState: Bundle) {
        super.onRestoreState(savedState)
        // Overwrites both values from the saved bundle; a missing key yields null.
        managedGroups.value = savedState.getParcelable(STATE_MANAGED_GROUPS)
        postState.value = savedState.getParcelable(STATE_POST)
    }

    override fun onSaveState(bundle: Bundle) {
        super.onSaveState(bundle)

        bundle.putParcelable(STATE_MANAGED_GROUPS, managedGroups.value)
        bundle.putParcelable(STATE_POST, postState.value)
    }

    /**
     * Stores the text, then opens the options screen with the first preview image and the current
     * options. Its result comes back under OPTIONS_FILTER_REQUEST_CODE.
     */
    fun updateText(currentText: String) {
        val value = postState.value
        postState.value = value?.copy(postText = currentText)

        val firstImages = collectPreviewImages().firstOrNull()
        val state = postState.value

        navigate(CreatePostOptionsActivity.createIntent(OPTIONS_FILTER_REQUEST_CODE, firstImages, state?.options))
    }

    override fun onActivityResult(requestCode: Int, bundle: Bundle?) {
        // A cancelled or empty result carries no bundle and is ignored.
        bundle ?: return

        when (requestCode) {
            REMOVE_SCANS_CODE -> {
                // Ids of the images the user removed in the fullscreen viewer opened by
                // openAttachment. A null or empty list changes nothing.
                val removed = bundle.getStringArrayList(EXTRA_REMOVED_SCANS_LIST)
                if (!removed.isNullOrEmpty()) {
                    analyticsManager.tracker.logScansRemoved(removed.size)

                    val value = postState.value
                    value?.removePhotos(removed)

                    postState.value = value
                }
            }

            OPTIONS_FILTER_REQUEST_CODE -> {
                val postOptions: CreatePostOptions? =
                        bundle.getParcelable(CREATE_POST_OPTIONS_EXTRA)

                if (postOptions != null) {
                    val watermarks = postOptions.watermarks

                    // The options screen returns the full list, so it replaces what was registered.
                    watermarkManager.clear()
                    watermarkManager.addWatermarks(watermarks)

                    val state = postState.value
                    // The returned options replace the whole options object, including the post
                    // date later read by publishPost.
                    postState.value = state?.copy(options = postOptions)
                }
            }
        }
    }

    fun addCustomAttachment(uri: Uri, source: File?, isImage: Boolean) {
        analyticsManager.tracker.logCustomAttachment(isImage)

        val change = postState.value
        change?.addAttachment(Attachment(type = TYPE_CUSTOM, customAttach = CustomAttachment(uri, source, isImage)))

        postState.value = change
    }

    fun removeAttachment(attachment: Attachment) {
        analyticsManager.tracker.logAttachmentAdded(attachment.type)

        val value = postState.value
        value?.removeAttachment(attachment)

        postState.value = value
    }

    fun enableRewarded() {
        rewardedEnabled = true
    }

    fun retryPost() {
        navigate(NavigationIntent(resultOnly = true))
    }

    fun openAttachment(attachment: Attachment) {
        if (attachment.type == TYPE_PHOTO || attachment.type == TYPE_CUSTOM) {
            // A photo id takes precedence over a custom attachment id. The viewer gets all preview
            // images and allows removal, and removals return under REMOVE_SCANS_CODE.
            val imageId = attachment.photo?.id ?: attachment.customAttach?.id

            if (imageId != null) {
                navigate(FullscreenImageActivity.newInstance(
                        photos = collectPreviewImages(),
                        uid = imageId,
                        requestCode = REMOVE_SCANS_CODE,
                        removeNeeded = true))
            }
        }
    }

    fun submitPost(text: String) {
        // Stops before the ad lookup when no real group is selected; the hint state is already
        // set.
        if (resolveTargetGroupId() == null) return

        val disposable = Single.fromCallable(Callable { getAdTypeUseCase.get() })
                .compose(progressHolder.getSingleTransformer())
                .doOnEvent(ErrorStateConsumer(this, false))
                .subscribe({ adType ->
                    if (adType == AdType.REWARDED) {
                        // No publishing here; the view is told to start the rewarded flow, which
                        // later calls publishRewarded.
                        events.value = PostCreateResult.Loading
                    } else {
                        publishPost(text, adType)
                    }

                }, { error ->
                    if (NoNetworkConnectionException.isNoNetworkError(error)) {
                        triggerNoConnection()
                    } else {
                        Timber.e(error)
                    }

                    // A failed ad-type lookup does not block the post: after reporting no network
                    // or logging, it still publishes with AdType.NONE.
                    publishPost(text, AdType.NONE)
                })

        addDisposable(disposable)
    }

    /**
     * Photos come first and carry their width and height; only custom attachments marked as images
     * follow, without a size. This order makes firstOrNull in updateText prefer a photo.
     */
    private fun collectPreviewImages(): List<PhotoItem> {
        val photos = postState.value?.photos.orEmpty().mapNotNull { it.photo }
                .map {
                    PhotoItem(it.id,
                            Uri.parse(it.photo_604),
                            Point(it.width, it.height))
                }

        val custom = (postState.value?.customAttachments.orEmpty().mapNotNull { it.customAttach }
                .filter { it.isImage }
                .map {
                    PhotoItem(it.id, it.uri)
                })

        return photos + custom
    }

    private fun publishPost(postText: String, adType: AdType) {
        // Nothing to send without a post state.
        val post = postState.value ?: return

        // Checked again because publishRewarded reaches here without going through submitPost.
        val groupId = resolveTargetGroupId()

        if (groupId != null) {
            // The stored date is divided by 1000, e.g. 90500 becomes 90, and sent as a string. It
            // is null when there are no options or no date.
            val postDate = post.options?.postDate?.div(1000)

            setState(LoadingState.loading(true))

            val disposable: Disposable = Single.fromCallable(Callable {
                createPostScenario.sendPost(postText, post, groupId, postDate?.toString())
            })
                    .compose(progressHolder.getSingleTransformer<Unit>())
                    .doOnEvent(ErrorStateConsumer(this, true))
                    .subscribe({
                        // postOptions is true only when a scheduled date was sent.
                        logPostCopied(postOptions = postDate != null,
                                attachmentCount = countValidAttachments(post),
                                isOwnerPage = post.isFromUser)

                        setState(LoadingState.failure(R.string.create_post_success, ""))

                        // INTERSTITIAL emits Success to the view. RATE_DIALOG publishes to
                        // rateEventBus and then navigates. REWARDED and NONE only navigate. Any
                        // other type does nothing further.
                        when (adType) {
                            AdType.INTERSTITIAL -> events.value = PostCreateResult.Success
                            AdType.RATE_DIALOG -> {
                                rateEventBus.publish(Any())
                                navigate(NavigationIntent(resultOnly = true))
                            }
                            AdType.REWARDED, AdType.NONE -> {
                                navigate(NavigationIntent(resultOnly = true))
                            }
                            else -> {
                            }
                        }

                    }, { error ->
                        if (NoNetworkConnectionException.isNoNetworkError(error)) {
                            triggerNoConnection()
                        } else {
                            Timber.e(error)
                        }

                        // The error state is set after no-network handling or logging, so the user
                        // sees a failure in both cases.
                        setState(LoadingState.failure(R.string.create_post_error, ""))
                    })

            addDisposable(disposable)
        }
    }

    fun dismissRating() {
        events.value = PostCreateResult.Failure
    }

    fun requestClose() {
        events.value = PostCreateResult.Empty
    }

    fun openPremium() {
        navigate(PremiumActivity.createScreen(PremiumFeature.Ads))
    }

    private fun logPostCopied(postOptions: Boolean, attachmentCount: Int, isOwnerPage: Boolean) {
        analyticsManager.tracker.logPostCopied(postOptions, attachmentCount, isOwnerPage)

        // Read, increment and write back a persisted counter, so the first post logs "1" and each
        // later one logs the running total.
        val copies = preferences.getInt(KEY_POSTS_COPIED, 0) + 1
        analyticsManager.tracker.logEvent(EVENT_POST_COPIED, copies.toString())

        preferences.putInt(KEY_POSTS_COPIED, copies)
    }

    private companion object {
        /**
         * Bundle keys used by onSaveState and onRestoreState.
         */
        private const val STATE_MANAGED_GROUPS = "STATE_MANAGED_GROUPS"
        private const val STATE_POST = "STATE_POST"

        private const val KEY_POSTS_COPIED = "key_post_copied"

        private const val EVENT_POST_COPIED = "post_copied"

        private const val TARGET_EXTRA = "TARGET_EXTRA"
        private const val FILTER_ID_EXTRA = "FILTER_ID_EXTRA"
        private const val POST_EXTRA = "POST_EXTRA"
        private const val CREATE_POST_OPTIONS_EXTRA = "CREATE_POST_OPTIONS_EXTRA"
        private const val EXTRA_REMOVED_SCANS_LIST = "ru.jalvaza.smm.extra.EXTRA_REMOVED_SCANS_LIST"

        private const val ADD_BUTTON_ID = "ADD_BUTTON_ID"
        private const val TYPE_PHOTO = "photo"
        private const val TYPE_CUSTOM = "custom"

        /**
         * Request codes that select the branch in onActivityResult: viewer removals and the
         * options screen.
         */
        private const val REMOVE_SCANS_CODE = 1000
        private const val OPTIONS_FILTER_REQUEST_CODE = 1300
    }
}
