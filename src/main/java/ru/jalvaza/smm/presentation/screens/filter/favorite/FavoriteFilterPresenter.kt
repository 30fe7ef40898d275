/*
 * Shows the post feed for one saved filter and reports share and publish actions to analytics.
 * onArgumentsReceived must run first, because it sets the filter that loadFeed, feedFilter and
 * both action handlers read, and then it starts loading. Loaded data passes through the progress
 * transformer into feedState. The loading state follows whether any items exist.
 */
package ru.jalvaza.smm.presentation.screens.filter.favorite

import timber.log.Timber
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable
import ru.jalvaza.smm.common.ResourceProvider
import ru.jalvaza.smm.domain.billing.BillingSupportChecker
import ru.jalvaza.smm.domain.feed.FeedInteractor
import ru.jalvaza.smm.domain.feed.FeedState
import ru.jalvaza.smm.domain.filter.Filter
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.domain.model.attachment.PostCardRepository
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.core.base.PostActionsPresenter
import ru.jalvaza.smm.ui.loading.LoadingState
import ru.jalvaza.smm.feed.adapter.FeedData
import ru.jalvaza.smm.feed.adapter.PostFooterAction
import ru.jalvaza.smm.feed.adapter.PostItem
import ru.jalvaza.smm.presentation.screens.post.create.CreatePostActivity

class FavoriteFilterPresenter(
  postInteractor: PostCardRepository,
  private val feedInteractor: FeedInteractor,
  private val isUserSubscribedUseCase: BillingSupportChecker,
  private val analyticsManager: TrackerHub,
  resourceManager: ResourceProvider
) :
  PostActionsPresenter(
    postInteractor,
    resourceManager,
    analyticsManager
  ) {

  companion object {
    /**
     * Keeps only footer items, so the positions sent to analytics count footer posts and skip
     * every other kind of item.
     */
    private val FooterPostItemMatcher: (PostItem) -> Boolean = { post -> post is PostItem.FooterPostItem }

    private val FooterPostItemSearcher: (PostItem) -> Boolean = { post -> post is PostItem.FooterPostItem }
  }

  /**
   * Set in onArgumentsReceived; reading it before then throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var filter: Filter

  override val feedState: MutableLiveData<FeedData> = MutableLiveData()

  private fun loadFeed(): Disposable {
    setState(LoadingState.loading(true))
    return feedInteractor
      .getFeed(filter.joinedGroupIds(), FeedState.Empty)
      .map { post -> FeedData(post, isAdsEnabled = isUserSubscribedUseCase.isSupported()) }
      .compose(progressHolder.getFlowableTransformer())
      .subscribe({
        setState(LoadingState.flag(it.items.isEmpty()))
        feedState.value = it
      }, {
        Timber.e(it)
        setState(LoadingState.fromThrowable(it))
      }, {
        // On completion the empty flag is taken from the last value received; a null value or an
        // empty list both count as empty.
        setState(LoadingState.flag(feedState.value?.items.isNullOrEmpty()))
      })
  }

  override val feedFilter: Group?
    get() = filter.targetGroup

  override val itemTypes: List<PostFooterAction>
    get() = listOf(
      PostFooterAction.FavoriteAction,
      PostFooterAction.ShareAction,
      PostFooterAction.CopyAction
    )

  override fun onArgumentsReceived(args: Bundle?) {
    super.onArgumentsReceived(args)
    // A missing Bundle or a missing "extra_filter" entry throws here, so the screen cannot start
    // without a filter.
    filter = args?.getParcelable("extra_filter") ?: throw IllegalStateException("filter should not be null")
    runIfAllEmptyAndSubscribe(feedState, reactAction = ::loadFeed)
  }

  override fun onPostShared(postCard: PostCard) {
    feedState.value?.let { data ->
      // Position of the post among the footer items, -1 if it is not there
      val position = data.items.asSequence().filter(FooterPostItemMatcher).indexOfFirst { (it as PostItem.FooterPostItem).postCard.postId == postCard.postId }
      // For example, with items [other, footer A, footer B] and post B shared, the position is 1;
      // if the post is not found it is -1.
      analyticsManager.tracker.trackSubscriptionUpdate(filter.id, null, position)
    }
    // Navigation runs even when feedState has no value and nothing was tracked.
    navigate(CreatePostActivity.navigationTo(postCard, filter.targetGroup, filter.id.toString()))
  }

  override fun publishPostCard(postCard: PostCard) {
    super.publishPostCard(postCard)
    feedState.value?.let { data ->
      val position = data.items.asSequence().filter(FooterPostItemSearcher).indexOfFirst { (it as PostItem.FooterPostItem).postCard.postId == postCard.postId }
      analyticsManager.tracker.trackSubscriptionEvent(filter.id, null, position)
    }
  }
}
