/*
 * Opens FilterDetailActivity for filters built from VK owner ids and checks the feed of their
 * posts. It covers which posts show and in what order, the sort sheet, favourites, sharing to a
 * managed group, copying into the editor, loading older posts, the empty message and the sort
 * hint. Most expected values are read from the walls with wall(). feedScreen returns the
 * ActivityController so a test can move the screen through pause, stop, start and resume. The
 * other helpers act on the feed list, the sort sheet and the managed-groups dialog.
 */
package ru.jalvaza.smm.screens

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.jalvaza.smm.AppTest
import ru.jalvaza.smm.R
import ru.jalvaza.smm.domain.filter.Filter
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.groups.managed.ManagedGroupsDialog
import ru.jalvaza.smm.presentation.screens.filter.detail.FilterDetailActivity
import ru.jalvaza.smm.presentation.screens.filter.detail.SortingBottomSheetDialog
import ru.jalvaza.smm.presentation.screens.filter.favorite.FavoritePostsActivity
import ru.jalvaza.smm.presentation.screens.group.search.GroupWrapper
import ru.jalvaza.smm.presentation.screens.post.create.CreatePostActivity

@RunWith(RobolectricTestRunner::class)
class FeedTest : AppTest() {

    /**
     * A negative owner becomes a group with the absolute id and a positive one a user page: -2001
     * gives group 2001, and 1001 would give user 1001. The name is the owner id as text.
     */
    private fun filter(vararg owners: Int) =
        Filter("Подборка", owners.map { Group(Math.abs(it), "", null, "$it", isUser = it > 0) }, null, 1)

    /** Signs in and opens the filter's feed; the controller can take the screen through its lifecycle. */
    private fun feedScreen(filter: Filter): ActivityController<FilterDetailActivity> {
        signIn()
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the feed has started loading when the controller is returned.
        return Robolectric.buildActivity(FilterDetailActivity::class.java,
            Intent(app, FilterDetailActivity::class.java).putExtra("extra_filter", filter)).setup()
    }

    private fun openFeed(filter: Filter): FilterDetailActivity = feedScreen(filter).get()

    private fun feed(activity: FilterDetailActivity) = activity.findViewById<RecyclerView>(R.id.filterDetailList)

    /**
     * The sort sheet is found under its class's canonical name; item is the id of a sort option
     * inside it.
     */
    private fun sortBy(activity: FilterDetailActivity, item: Int) {
        shadowOf(activity).clickMenuItem(R.id.action_filter)
        waitUntil { activity.supportFragmentManager.findFragmentByTag(SortingBottomSheetDialog::class.java.canonicalName) != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag(SortingBottomSheetDialog::class.java.canonicalName) as DialogFragment
        sheet.requireView().findViewById<View>(item).performClick()
    }

    /**
     * Polls until the first ManagedGroupsDialog has a view whose list has items, then taps the
     * control in the row with the given name. dialog is reassigned on each poll, so the instance
     * used is the one found when the wait ended.
     */
    private fun pickManagedGroup(activity: FilterDetailActivity, name: String) {
        var dialog: ManagedGroupsDialog? = null
        waitUntil {
            dialog = activity.supportFragmentManager.fragments.filterIsInstance<ManagedGroupsDialog>().firstOrNull()
            dialog?.view?.findViewById<RecyclerView>(R.id.dialogGroupsList)?.let { items(it).isNotEmpty() } == true
        }
        val groups = dialog!!.requireView().findViewById<RecyclerView>(R.id.dialogGroupsList)
        clickInRow(groups, items(groups).indexOfFirst { (it as GroupWrapper).group.name == name }, R.id.searchGroupControl)
    }

    @Test
    fun theFeedShowsTheSourcesPostsInEachSortOrder() {
        // Counts live threads named fonts; the rise across showing the last row is what the check
        // below limits.
        val fontThreads = { Thread.getAllStackTraces().keys.count { it.name == "fonts" } }
        val threadsBefore = fontThreads()
        val activity = openFeed(filter(-2001, -2003, -2004))
        // The expected card count is the sum of the three walls' count fields, so the feed must
        // hold every post of every source.
        val count = listOf(-2001, -2003, -2004).sumOf { wall(it)["count"] as Int }
        waitUntil { cards(feed(activity)).size == count }
        // the headers of all rows ask for their fonts on one thread, not on threads of their own
        showRow(feed(activity), items(feed(activity)).lastIndex)
        assertTrue(fontThreads() - threadsBefore <= 1)
        assertEquals(setOf(-2001, -2003, -2004), cards(feed(activity)).map { it.ownerId }.toSet())
        // Before any sort is picked, the feed is in descending order of engagement rate.
        assertEquals(cards(feed(activity)).sortedByDescending { it.engagementRate }, cards(feed(activity)))
        // Each sort option is paired with the value it orders by. Likes, comments and shares are
        // widened to Long so all keys share one type.
        val orders = listOf<Pair<Int, (PostCard) -> Long>>(
            R.id.feedSortMenuTime to { it.postDate }, R.id.feedSortMenuLikes to { it.likesCount.toLong() },
            R.id.feedSortMenuComments to { it.commentsCount.toLong() }, R.id.feedSortMenuShares to { it.sharesCount.toLong() })
        for ((item, key) in orders) {
            sortBy(activity, item)
            // After each pick, the feed must keep every card and be in descending order of that
            // key. Ties may stand in any order, because a stable sort leaves an already sorted
            // list unchanged.
            waitUntil { cards(feed(activity)).let { it.size == count && it == it.sortedByDescending(key) } }
        }
    }

    @Test
    fun aFavouritePostIsFoundInFavourites() {
        val activity = openFeed(filter(-2001))
        // Source -2001 has three posts in this feed.
        waitUntil { cards(feed(activity)).size == 3 }
        val card = cards(feed(activity)).first()
        clickInRow(feed(activity), footerOf(feed(activity), card.ownerId, card.id), R.id.footerFavorite)
        // The wait confirms that the footer's favourite button changed the card's state.
        waitUntil { cards(feed(activity)).first().isFavorite() }

        val again = openFeed(filter(-2001))
        // A second screen for the same filter; its favourite menu item is clicked only after the
        // feed has loaded and the item is visible.
        waitUntil { cards(feed(again)).size == 3 && again.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_favorite)?.isVisible == true }
        shadowOf(again).clickMenuItem(R.id.action_favorite)
        val favourites = launch<FavoritePostsActivity>(nextScreen(again))
        val list = favourites.findViewById<RecyclerView>(R.id.favoritePostList)
        waitUntil { cards(list).isNotEmpty() }
        // Only the marked post is listed among the favourites.
        assertEquals(listOf(card.id), cards(list).map { it.id })
    }

    @Test
    fun aSharedPostIsRepostedToTheChosenManagedGroup() {
        val activity = openFeed(filter(-2003))
        waitUntil { cards(feed(activity)).isNotEmpty() }
        val card = cards(feed(activity)).first()
        // The wall count of group 2002 before sharing; a change in it shows the repost was
        // written.
        val before = wall(-2002)["count"]
        clickInRow(feed(activity), footerOf(feed(activity), card.ownerId, card.id), R.id.footerShare)
        // Sharing opens ManagedGroupsDialog; picking a group there makes the repost.
        pickManagedGroup(activity, "Городские прогулки")
        waitUntil { wall(-2002)["count"] != before }
        @Suppress("UNCHECKED_CAST")
        val repost = (wall(-2002)["items"] as List<Map<String, Any>>).first()
        // The repost's copy_history has exactly one entry, the shared post, identified by its
        // owner and id.
        val original = (repost["copy_history"] as List<Map<String, Any>>).single()
        assertEquals(listOf(-2003, card.id), listOf(original["owner_id"], original["id"]))
    }

    @Test
    fun managedGroupsStillLoadingWhenTheAppGoesToTheBackgroundShowWhenItReturns() {
        val screen = feedScreen(filter(-2003))
        val activity = screen.get()
        waitUntil { cards(feed(activity)).isNotEmpty() }
        val card = cards(feed(activity)).first()
        clickInRow(feed(activity), footerOf(feed(activity), card.ownerId, card.id), R.id.footerShare)
        // Runs the pending fragment transaction so the dialog is added before the screen is moved
        // through the background states.
        activity.supportFragmentManager.executePendingTransactions()
        // The screen goes through pause, stop, start and resume while the groups may still be
        // loading; afterwards the dialog must list them.
        screen.pause().stop().start().resume()
        pickManagedGroup(activity, "Городские прогулки")
    }

    @Test
    fun aCopiedPostOpensInTheEditor() {
        val activity = openFeed(filter(-2001))
        waitUntil { cards(feed(activity)).isNotEmpty() }
        // Takes the first card with text, because startsWith a blank text would pass for any
        // editor content.
        val card = cards(feed(activity)).first { it.postText.isNotBlank() }
        clickInRow(feed(activity), footerOf(feed(activity), card.ownerId, card.id), R.id.footerCopy)
        val editor = launch<CreatePostActivity>(nextScreen(activity))
        assertTrue(editor.findViewById<EditText>(R.id.createPostText).text.startsWith(card.postText))
    }

    @Test
    fun morePostsOfASourceAreLoadedWhenItsOldestPostIsShown() {
        // A time in seconds, 30 days before now, which is the unit of publish_date.
        val month = System.currentTimeMillis() / 1000 - 30 * 24 * 3600
        // Posts 25 archive posts to wall -2002 an hour apart. Post k is dated month - k*3600, so
        // Архив 0 is the newest and Архив 24 the oldest.
        repeat(25) { vkCall("wall.post", mapOf("owner_id" to "-2002", "message" to "Архив $it", "publish_date" to "${month - it * 3600}")) }
        val activity = openFeed(filter(-2002))
        // Only two cards show at first, so none of the month-old archive posts are in the first
        // load.
        waitUntil { cards(feed(activity)).size == 2 }
        // Sorting by time puts the source's oldest shown post last, which is the row shown next.
        sortBy(activity, R.id.feedSortMenuTime)
        waitUntil { cards(feed(activity)).let { it.size == 2 && it == it.sortedByDescending { card -> card.postDate } } }
        showRow(feed(activity), items(feed(activity)).size - 1)
        waitUntil { activity.findViewById<View>(R.id.filterDetailRefresh).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.filterDetailRefresh).performClick()
        // 22 cards means the first 2 plus 20 archive posts: Архив 0 to Архив 19, in time order
        // after them. Архив 20 to 24 stay unloaded.
        waitUntil { cards(feed(activity)).size == 22 }
        assertEquals((0 until 20).map { "Архив $it" }, cards(feed(activity)).drop(2).map { it.postText })
    }

    @Test
    fun theFeedOfSourcesWithoutPostsShowsTheEmptyMessage() {
        // The filter's only source is user page 1001, which has no posts, so the empty message
        // must show.
        val activity = openFeed(filter(-2001).copy(groups = listOf(Group(1001, "", null, "Иван Петров", isUser = true))))
        waitUntil { activity.findViewById<View>(R.id.filterDetailEmptyMsg).visibility == View.VISIBLE }
        assertTrue(cards(feed(activity)).isEmpty())
    }

    @Test
    fun theSortHintClosesWhenTappedAndIsMarkedShown() {
        val activity = openFeed(filter(-2001))
        // The sort hint first appears as a snackbar, and its action opens the tooltip.
        waitUntil { activity.findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        val tooltip = activity.findViewById<View>(R.id.tooltip)
        // Alpha 1 means the fade-in has ended before the tooltip is tapped.
        waitUntil { tooltip.visibility == View.VISIBLE && tooltip.alpha == 1f }
        tooltip.performClick()
        // a fade that restarts itself never lets the looper idle, so its tasks are run a bounded number of times
        var tasks = 0
        while (tooltip.visibility != View.GONE && tasks++ < 1000) shadowOf(Looper.getMainLooper()).runOneTask()
        assertEquals(View.GONE, tooltip.visibility)
        // Closing the tooltip records the hint as shown under key_hint_sort_shown.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("key_hint_sort_shown", false))
    }
}
