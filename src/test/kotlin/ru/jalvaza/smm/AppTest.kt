package ru.jalvaza.smm

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.android.billingclient.api.PlayStoreStandIn
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKSdk
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.jalvaza.smm.domain.filter.Filter
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.feed.adapter.PostItem
import ru.jalvaza.smm.model.room.AppDatabaseHolder
import ru.jalvaza.smm.presentation.screens.group.detail.GroupDetailActivity
import ru.jalvaza.smm.presentation.screens.main.MainActivity
import ru.jalvaza.smm.recycler.delegate.DelegatingAdapter
import stubs.vkapi.VkApiReplacement
import java.io.File
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Base of the tests: a fresh VK API replacement on a free loopback port for each test, the VK API
 * address setting pointed at it, and helpers to wait while the main looper runs.
 */
abstract class AppTest {
    lateinit var vk: VkApiReplacement

    val app: Application
        get() = RuntimeEnvironment.getApplication()

    @Before
    fun startVkApi() {
        vk = VkApiReplacement.start()
        System.setProperty(VKSdk.API_URL_PROPERTY, vk.methodUrl)
    }

    @After
    fun stopVkApi() {
        vk.stop()
        PlayStoreStandIn.reset()
    }

    /**
     * Answers the gallery the screen opened, as the user does: allows the storage permission if it
     * asks for it, then picks a red photo of 400 by 300 pixels, which is returned; uriOf gives the
     * uri the gallery answers with.
     */
    fun pickFromGallery(screen: Activity, uriOf: (File) -> Uri = Uri::fromFile): File {
        shadowOf(screen).lastRequestedPermission?.let { asked ->
            startedForResult(screen)
            shadowOf(app).grantPermissions(*asked.requestedPermissions)
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        }
        val picked = File(app.cacheDir, "picked.png")
        picked.outputStream().use {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        shadowOf(screen).receiveResult(startedForResult(screen), Activity.RESULT_OK, Intent().setData(uriOf(picked)))
        return picked
    }

    /** Calls a VK API method of the replacement as the signed-in user. */
    fun vkCall(method: String, params: Map<String, String>): Any = vk.call(method, params + ("access_token" to vk.token))

    /** The replacement's wall of the owner (filter "owner", or "postponed"), as the VK API gives it. */
    @Suppress("UNCHECKED_CAST")
    fun wall(owner: Int, filter: String = "owner") =
        vkCall("wall.get", mapOf("owner_id" to "$owner", "filter" to filter, "count" to "100")) as Map<String, Any>

    /** Signs in as the replacement's user, as the sign-in screen would. */
    fun signIn() {
        VKSdk.initialize(app)
        VKAccessToken.tokenFromParameters(mapOf(VKAccessToken.ACCESS_TOKEN to vk.token, VKAccessToken.USER_ID to "${vk.me}"))!!.save()
    }

    /** Runs the block off the main thread, as the app does its I/O, while the main looper runs. */
    fun <T> background(block: () -> T): T {
        val executor = Executors.newSingleThreadExecutor()
        try {
            val future = executor.submit(Callable(block))
            waitUntil { future.isDone }
            return future.get()
        } finally {
            executor.shutdown()
        }
    }

    /** Runs the main looper, its clock going as time does, until the condition holds; fails after 20 seconds. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20)
        while (!condition()) {
            check(System.nanoTime() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the screen the intent names, as the system would, and returns it once resumed. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> launch(intent: Intent): A =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get()

    /** Waits until the screen opens another one, and returns the intent it opened it with. */
    fun nextScreen(activity: Activity): Intent {
        var next: Intent? = null
        waitUntil { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    /** Opens the screen the caller started for a result. */
    fun <A : Activity> openForResult(caller: Activity): A = launch(startedForResult(caller))

    /** The intent the caller started a screen for a result with (taken off both lists of started screens). */
    fun startedForResult(caller: Activity): Intent {
        val started = shadowOf(caller).nextStartedActivityForResult.intent
        shadowOf(caller).nextStartedActivity
        return started
    }

    /** Waits until the screen opened for a result finishes, and hands its result to the caller. */
    fun returnResult(callee: Activity, caller: Activity) {
        waitUntil { callee.isFinishing }
        shadowOf(caller).receiveResult(callee.intent, shadowOf(callee).resultCode, shadowOf(callee).resultIntent)
    }

    /** Every view of the given type under the root, in drawing order. */
    inline fun <reified V : View> views(root: View): List<V> = allViews(root).filterIsInstance<V>()

    fun allViews(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { allViews(root.getChildAt(it)) } else emptyList()

    /** The items of a list of the app's delegating adapter. */
    fun items(list: RecyclerView): List<Any> {
        val adapter = list.adapter as DelegatingAdapter
        return (0 until adapter.itemCount).map { adapter.getItem(it) }
    }

    /** The posts of a feed list, from the footer row of each. */
    fun cards(list: RecyclerView): List<PostCard> = items(list).filterIsInstance<PostItem.FooterPostItem>().map { it.postCard }

    /** Signs in and opens the group page of the owner, copying its posts for the target when one is given. */
    fun openGroupPage(owner: Int, target: Group? = null): GroupDetailActivity {
        signIn()
        return launch(Intent(app, GroupDetailActivity::class.java).putExtra("SOURCE_EXTRA", "$owner")
            .putExtra("IS_USER_EXTRA", owner > 0).putExtra("TARGET_EXTRA", target))
    }

    /** Signs in with five filters saved, taps the filter list's new-filter button and returns the screen it opens. */
    fun tapNewFilterWithFiveSaved(): Intent {
        signIn()
        background { repeat(5) { AppDatabaseHolder(app).database.filterDao().upsert(Filter("Подборка $it", emptyList(), null, 0)) } }
        val main = launch<MainActivity>(Intent(app, MainActivity::class.java))
        waitUntil { main.findViewById<RecyclerView>(R.id.filterList)?.let { items(it).size == 5 } == true }
        main.findViewById<View>(R.id.filterListFab).performClick()
        return nextScreen(main)
    }

    /** The position of the footer row of the owner's post in a feed list, -1 when it is not there. */
    fun footerOf(list: RecyclerView, owner: Int, id: Int) =
        items(list).indexOfFirst { it is PostItem.FooterPostItem && it.postCard.ownerId == owner && it.postCard.id == id }

    private var network: NetworkInfo? = null

    /** Takes the device off the network, or puts it back on. */
    fun online(on: Boolean) {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (!on) network = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(if (on) network else null)
    }

    /** Scrolls the list to the row at the position and returns the row's view, bound to its item. */
    fun showRow(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the view of the given id in the row at the position, as a user does after scrolling to it. */
    fun clickInRow(list: RecyclerView, position: Int, viewId: Int) = showRow(list, position).findViewById<View>(viewId).performClick()
}
