/*
 * Keeps a cached best post for each saved filter and merges filters with those caches into a
 * stream of compilation cards. A scoring row stores the top-ranked PostCard as JSON. The row is
 * created when a filter has none, and rebuilt when the filter's groups change or the row is more
 * than 30 seconds old. observe starts a background pass that fills missing and stale rows, then
 * returns a stream that re-emits whenever either DAO stream emits, so writes from that pass show
 * up as new card lists.
 */
package ru.jalvaza.smm.domain.filter

import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.domain.scoring.FilterScoring
import ru.jalvaza.smm.domain.feed.FeedInteractor
import ru.jalvaza.smm.domain.feed.FeedState
import ru.jalvaza.smm.feed.WallFeedLoader
import ru.jalvaza.smm.feed.adapter.PostItem
import ru.jalvaza.smm.filter.list.CompilationItem
import ru.jalvaza.smm.model.room.AppDatabaseHolder
import timber.log.Timber
import java.util.concurrent.TimeUnit

class FilterRepository constructor(
    private val dbHolder: AppDatabaseHolder,
    private val vkFeedProvider: WallFeedLoader,
    private val feedInteractor: FeedInteractor
) {

    private val gson: Gson = Gson()

    private lateinit var subscription: Disposable

    fun saveFilter(filter: Filter): Long {
        // Read the stored groups before the upsert, because afterwards the row already holds the
        // new groups and the comparison would always be equal. A new filter (id 0) counts as
        // unchanged, since it gets a fresh scoring below.
        val groupsChanged = filter.id != 0L && dbHolder.database.filterDao().getById(filter.id)?.groups != filter.groups
        val saved = filter.copy(name = filter.name.trim().capitalize())
        val id = dbHolder.database.filterDao().upsert(saved)
        // The id returned by upsert is used because a new filter still carries id 0.
        val currentScoring = dbHolder.database.filterScoringDao().getByFilterId(id)
        // With no row yet, one is built from the saved copy carrying its real id. An existing row
        // is rebuilt only when the groups differ, so a rename keeps the cached post.
        if (currentScoring == null) {
            val create = saved.copy(id = id)
            createScoring(create)
        } else if (groupsChanged) {
            refreshScoring(currentScoring)
        }
        return id
    }

    fun observe(): Flowable<List<CompilationItem>> {
        // Each call restarts the refresh, cancelling any pass already running, before the stream
        // is returned.
        restartRefresh()
        return observeFeed()
    }

    fun deleteFilter(id: Long) {
        // Both rows are keyed by the filter id, which is passed as a string to each DAO.
        dbHolder.database.filterDao().deleteById(id.toString())
        dbHolder.database.filterScoringDao().deleteByFilterId(id.toString())
    }


    // Highest engagement first, newer posts break ties; only the top post is kept.
    private fun sortByScore(list: List<PostCard>): List<PostCard> {
        return list.asSequence()
            .sortedWith(TieBreakComparator(ScoreComparator()))
            .toList()
            .take(1)
    }

    private fun buildCard(filter: Filter, scoring: FilterScoring): CompilationItem {
        val postCard = gson.fromJson(scoring.json, PostCard::class.java)
        // Loading is passed as the current state, footer items are dropped, and at most three
        // items are kept.
        val items = feedInteractor.toItems(listOf(postCard), current = FeedState.Loading).filterNot {
            it is PostItem.FooterPostItem
        }.take(3)
        return CompilationItem(
            filter = filter, items = items,
            likes = postCard.likesCount, comments = postCard.commentsCount,
            shares = postCard.sharesCount, views = postCard.viewsCount
        )
    }

    private fun refreshScoring(scoring: FilterScoring) {
        // If the filter has been deleted meanwhile, nothing is written. If no post is found, the
        // old JSON and timestamp are kept, so the row stays stale and is retried on the next pass.
        val filter = dbHolder.database.filterDao().getById(scoring.filterId) ?: return
        val card = toCard(filter)
        card?.let {
            dbHolder.database.filterScoringDao()
                .update(scoring.copy(json = gson.toJson(card), updatedAt = System.currentTimeMillis()))
        }
    }

    private fun createMissingScorings() {
        // blockingFirst blocks the calling thread and takes only the first emitted list;
        // restartRefresh runs this on the io scheduler.
        val filters = dbHolder.database.filterDao().getAll().blockingFirst()
        val scorings = dbHolder.database.filterScoringDao().getAll().blockingFirst()
        val scoringMap = scorings.associateBy { it.filterId }
        filters.forEach { filter -> if (scoringMap[filter.id] == null) createScoring(filter) }
    }

    private fun createScoring(filter: Filter) {
        // When the groups yield no posts, no row is written, so createMissingScorings tries again
        // on the next refresh.
        val card = toCard(filter)
        card?.let {
            dbHolder.database.filterScoringDao().upsert(
                FilterScoring(
                    filterId = filter.id,
                    json = gson.toJson(it),
                    updatedAt = System.currentTimeMillis()
                )
            )
        }
    }

    private fun toCard(filter: Filter): PostCard? {
        val posts = vkFeedProvider.loadGroupFeed(filter.joinedGroupIds())
        return sortByScore(posts).firstOrNull()
    }

    private fun updateStaleScorings() {
        // Example: at now = 100000 ms the cutoff is 70000, so rows last updated before 70000 are
        // rebuilt.
        val goodNow = System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(30)
        dbHolder.database.filterScoringDao().getUpdatedBefore(goodNow).forEach(::refreshScoring)
    }

    private fun observeFeed(): Flowable<List<CompilationItem>> {
        return Flowable.combineLatest(
            dbHolder.database.filterDao().getAll(),
            dbHolder.database.filterScoringDao().getAll(),
            BiFunction { filters: List<Filter>, scorings: List<FilterScoring> ->
                val map = scorings.associateBy { it.filterId }
                filters.map { filter ->
                    map[filter.id]?.let {
                        buildCard(filter, it)
                    } ?: CompilationItem(filter, emptyList())
                }
            })
    }

    private fun restartRefresh() {
        if (::subscription.isInitialized) {
            subscription.dispose()
        }
        // Missing rows are filled before stale ones are refreshed. Errors are logged and end the
        // pass without reaching observers.
        subscription = Completable.fromAction {
            createMissingScorings()
            updateStaleScorings()
        }.subscribeOn(Schedulers.io())
            .subscribe(EmptyAction, Consumer<Throwable> { Timber.e(it) })
    }

    private class ScoreComparator : Comparator<PostCard> {

        override fun compare(left: PostCard, right: PostCard): Int {
            // The arguments are swapped so that a higher engagementRate sorts first.
            return right.engagementRate.compareTo(left.engagementRate)
        }
    }

    private class TieBreakComparator(private val comparator: Comparator<PostCard>) : Comparator<PostCard> {

        override fun compare(left: PostCard, right: PostCard): Int {
            // Example: two posts with equal rates and dates 200 and 100 sort with the post dated
            // 200 first.
            val delegated = comparator.compare(left, right)
            return if (delegated == 0) {
                right.postDate.compareTo(left.postDate)
            } else {
                delegated
            }
        }
    }

    /**
     * No-op completion callback; results reach observers through the database streams.
     */
    private object EmptyAction : Action {
        override fun run() {
        }
    }
}
