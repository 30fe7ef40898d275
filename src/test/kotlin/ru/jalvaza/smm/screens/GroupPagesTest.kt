/*
 * Robolectric screen tests for a group's page. Each test seeds posts on the VK backend with
 * vkCall, opens GroupDetailActivity with openGroupPage and polls the UI with waitUntil until the
 * expected cards or views appear. Where a test changes data, it checks the backend afterwards as
 * well as the screen; for example, the calendar's remove action must drop the scheduled post from
 * the postponed wall. Network loss is switched on and off with online. Screens reached from the
 * page are started with launch on the intent that nextScreen returns, so the step that opens a
 * screen must run before the launch that reads it.
 */
package ru.jalvaza.smm.screens

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import jp.co.recruit_mp.android.lightcalendarview.LightCalendarView
import jp.co.recruit_mp.android.lightcalendarview.MonthView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.jalvaza.smm.AppTest
import ru.jalvaza.smm.R
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.attachment.Attachment
import ru.jalvaza.smm.presentation.screens.group.calendar.GroupCalendarActivity
import ru.jalvaza.smm.presentation.screens.group.detail.GroupDetailActivity
import ru.jalvaza.smm.presentation.screens.post.create.CreatePostActivity
import ru.jalvaza.smm.presentation.screens.preview.image.FullscreenImageActivity
import ru.jalvaza.smm.presentation.screens.video.VideoPlayerActivity
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class GroupPagesTest : AppTest() {

    /**
     * The feed is looked up again on every call, so the helper always returns the page's current
     * list view.
     */
    private fun wallOf(page: GroupDetailActivity) = page.findViewById<RecyclerView>(R.id.groupDetailFeed)

    @Test
    fun aManagedGroupsPageShowsItsWallAndLoadsMore() {
        // The value is in seconds, as VK publish dates are, and lies thirty days before now, so
        // the seeded posts are published in the past rather than scheduled.
        val month = System.currentTimeMillis() / 1000 - 30 * 24 * 3600
        // Archive post n is dated n hours before that mark, so post 0 is the newest and the feed
        // should list the posts in ascending n.
        repeat(25) { vkCall("wall.post", mapOf("owner_id" to "-2002", "message" to "Архив $it", "publish_date" to "${month - it * 3600}")) }
        val page = openGroupPage(-2002)
        // 20 cards is the first page. Showing the last row then asks for more, and 27 is the two
        // cards ahead of the archive plus all 25 archived posts.
        waitUntil { cards(wallOf(page)).size == 20 }
        assertEquals("Городские прогулки", page.findViewById<TextView>(R.id.detailGroupName).text)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.groupDetailFab).visibility)
        showRow(wallOf(page), items(wallOf(page)).size - 1)
        waitUntil { cards(wallOf(page)).size == 27 }
        // After the first two cards are dropped, the archive must appear newest first, which shows
        // the second page was appended after the first in order.
        assertEquals((0 until 25).map { "Архив $it" }, cards(wallOf(page)).drop(2).map { it.postText })
    }

    @Test
    fun withoutNetworkTheGroupPageOffersARetry() {
        online(false)
        val page = openGroupPage(-2004)
        // Offline, the page's load fails and a snackbar with an action appears; the connection is
        // restored before the action is pressed so that the retry succeeds.
        waitUntil { page.findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }
        online(true)
        page.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        waitUntil { cards(wallOf(page)).size == 3 }
        assertEquals("Путешествия по России", page.findViewById<TextView>(R.id.detailGroupName).text)
    }

    @Test
    fun theCalendarMarksTheDayOfAScheduledPostAndRemovesIt() {
        // Two minutes ahead makes the post a scheduled one; its day is then expected to be today's
        // day of month below.
        val at = System.currentTimeMillis() / 1000 + 120
        // wall.post answers with a map whose post_id identifies the new post for the checks below.
        val id = (vkCall("wall.post", mapOf("owner_id" to "-2001", "message" to "Скоро открытие", "publish_date" to "$at")) as Map<*, *>)["post_id"]
        val page = openGroupPage(-2001)
        waitUntil { page.findViewById<TextView>(R.id.detailGroupName).text == "Кофейня на Мясницкой" }
        // The menu click opens the calendar screen; its intent is taken with nextScreen and
        // started by launch.
        shadowOf(page).clickMenuItem(R.id.action_calendar)
        val calendar = launch<GroupCalendarActivity>(nextScreen(page))
        val list = calendar.findViewById<RecyclerView>(R.id.calendarList)
        waitUntil { cards(list).any { it.id == id } }
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // The cast holds because LightCalendarView is a ViewPager whose pages are MonthViews.
        val pager = calendar.findViewById<LightCalendarView>(R.id.calendarView) as ViewPager
        // The page whose left edge equals the pager's scroll offset is the month on screen.
        val month = views<MonthView>(pager).single { it.left == pager.scrollX }
        @Suppress("UNCHECKED_CAST")
        val accents = MonthView::class.java.getDeclaredField("accents").apply { isAccessible = true }.get(month) as Map<Int, *>
        assertTrue(accents.containsKey(today))

        // Remove asks for confirmation in an AlertDialog, and its positive button confirms it.
        clickInRow(list, footerOf(list, -2001, id as Int), R.id.footerRemove)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        @Suppress("UNCHECKED_CAST")
        waitUntil { (wall(-2001, "postponed")["items"] as List<Map<String, Any>>).none { it["id"] == id } }
        waitUntil { cards(list).none { it.id == id } || calendar.findViewById<View>(R.id.calendarEmpty).visibility == View.VISIBLE }
    }

    @Test
    fun aVideoOpensItsPlayer() {
        signIn()
        // The id follows VK's owner_id underscore video_id form, with a negative owner for a
        // community.
        val player = launch<VideoPlayerActivity>(Intent(app, VideoPlayerActivity::class.java).putExtra("VIDEO_ID_ARG", "-2003_601"))
        val web = player.findViewById<WebView>(R.id.videoPlayer)
        waitUntil { shadowOf(web).lastLoadedUrl != null }
        @Suppress("UNCHECKED_CAST")
        val video = ((vkCall("video.get", mapOf("videos" to "-2003_601")) as Map<String, Any>)["items"] as List<Map<String, Any>>).single()
        // The WebView must load exactly the player URL that video.get returns for the same id.
        assertEquals(video["player"], shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun aPostsPhotosOpenFullScreenAndOneIsDeletedFromTheEditor() {
        val page = openGroupPage(-2003, Group(2001, "", null, "Кофейня на Мясницкой", isManaged = true))
        waitUntil { cards(wallOf(page)).any { it.id == 3001 } }
        // Copying post 3001 opens the post editor prefilled with that post, whose two photos
        // become previews.
        clickInRow(wallOf(page), footerOf(wallOf(page), -2003, 3001), R.id.footerCopy)
        val editor = launch<CreatePostActivity>(nextScreen(page))
        val previews = editor.findViewById<RecyclerView>(R.id.createPostImages)
        waitUntil { items(previews).size == 2 }
        // The preview ids are kept in order to check which photo survives the deletion.
        val photos = items(previews).map { (it as Attachment).photo!!.id }
        // Tapping the first preview opens the full-screen viewer for a result.
        clickInRow(previews, 0, R.id.attachPreview)
        val viewer = openForResult<FullscreenImageActivity>(editor)
        val pager = viewer.findViewById<ViewPager>(R.id.fullscreenImagesPager)
        waitUntil { pager.adapter?.count == 2 }
        // The viewer pages to the second photo, which is the one removed; the title confirms the
        // page as photo 2 of 2.
        pager.setCurrentItem(1, false)
        waitUntil { viewer.supportActionBar?.title == viewer.getString(R.string.photo_from, 2, 2) }
        viewer.findViewById<View>(R.id.fullscreenImageRemove).performClick()
        // The remove dialog is a fragment tagged remove_photo. Its view exists only once it has
        // been created, so the buttons are looked up after that.
        waitUntil { viewer.supportFragmentManager.findFragmentByTag("remove_photo")?.view != null }
        val buttons = viewer.supportFragmentManager.findFragmentByTag("remove_photo")!!.requireView().findViewById<android.widget.LinearLayout>(R.id.dialogProgressButtons)
        views<android.widget.Button>(buttons).single { it.text == viewer.getString(R.string.photo_delete) }.performClick()
        waitUntil { pager.adapter?.count == 1 }
        // Back ends the viewer, and returnResult hands its result to the editor, which then drops
        // the removed photo.
        viewer.onBackPressed()
        returnResult(viewer, editor)
        waitUntil { items(previews).size == 1 }
        // Only the first photo's id remains.
        assertEquals(listOf(photos[0]), items(previews).map { (it as Attachment).photo!!.id })
    }
}
