/*
 * Shows a filter's posts in a FeedView built over a RecyclerView and fed from the presenter's
 * feedState LiveData. newIntent packs the Filter into the launch extras. An AdPreloader lives as
 * long as the activity: it is attached in onCreate, handed to the FeedView and reset in onDestroy.
 * Each post card from postCardUpdates opens ManagedGroupsDialog. The first chosen group decides
 * whether the post is shared as the user or to that group's id.
 */
package ru.jalvaza.smm.presentation.screens.filter.favorite

import android.os.Bundle
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ResourceIds
import ru.jalvaza.smm.feed.adapter.FeedData
import ru.jalvaza.smm.feed.adapter.FeedView
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.ui.loading.BaseLoadingActivity
import ru.jalvaza.smm.groups.managed.ManagedGroupsDialog
import ru.jalvaza.smm.domain.filter.Filter
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.presentation.screens.filter.detail.AdPreloader

class FavoritePostsActivity : BaseLoadingActivity<FavoriteFilterPresenter>() {

    companion object {
        fun newIntent(filter: Filter): NavigationIntent {
            val extras = Bundle()
            extras.putParcelable("extra_filter", filter)
            return NavigationIntent(FavoritePostsActivity::class.java, extras)
        }
    }

    /**
     * Assigned at the end of onCreate. LiveData delivers to a lifecycle owner only once it is
     * started, which is after that point.
     */
    private lateinit var feed: FeedView
    private val adLoader = AdPreloader()

    override fun createViewModel(vmProvider: ViewModelProvider): FavoriteFilterPresenter {
        // The provider hands back the cached presenter after a configuration change, so the
        // presenter's LiveData outlives this activity instance.
        return vmProvider[FavoriteFilterPresenter::class.java]
    }

    override fun onViewModelAttached(viewModel: FavoriteFilterPresenter) {
        super.onViewModelAttached(viewModel)

        viewModel.feedState.observe(this, Observer { feedData: FeedData? ->
            if (feedData != null) {
                feed.showData(feedData)
            }
        })

        viewModel.postCardUpdates.observe(this, PostsObserver(viewModel))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_favorite_posts)

        // Attached before FeedView is built, so the preloader already holds the application
        // context when it is passed in.
        adLoader.attach(this)

        this.registerLoadingContentView(
                findViewById<RecyclerView>(ResourceIds.favoritePostList),
                findViewById<ContentLoadingProgressBar>(ResourceIds.favoritePostProgress),
                findViewById<TextView>(ResourceIds.favoritePostEmptyMsg))
        this.setToolbar(R.string.favorites_title, R.drawable.ic_arrow_back_white_24px)
        val feedList = findViewById<RecyclerView>(ResourceIds.favoritePostList)
        this.feed = FeedView(
                feedList,
                viewModel,
                connectionCheckManager,
                adLoader
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the preloader's queue and counters and notifies its listeners when the screen
        // goes away.
        adLoader.reset()
    }

    /**
     * Generic only to fit Observer. Each non-null value is cast to PostCard, so any other type
     * throws ClassCastException.
     */
    inner class PostsObserver<T>(private val viewModel: FavoriteFilterPresenter)
        : Observer<T> {
        override fun onChanged(value: T) {
            if (value != null) {
                val postCard = value as PostCard
                ManagedGroupsDialog
                        .show(supportFragmentManager) { groups ->
                            if (groups[0].isUser) {
                                viewModel.sharePost(postCard)
                            } else {
                                viewModel.sharePost(postCard, groups[0].groupId.toString())
                            }
                        }
            }
        }
    }
}
