/*
 * Shows one group's page: a header with name, followers and avatar, a post feed, a button for new
 * posts and a calendar menu entry. onCreate wires the views and the feed, then onViewModelAttached
 * subscribes to the presenter's LiveData, so the page fills in as the presenter publishes the
 * group and the feed. Whether the group is managed drives both the button and the calendar item;
 * the item follows through calendarVisible and a menu rebuild. Posts published on two further
 * streams open dialogs: a confirmation that reports the post, and a group picker that shares it.
 */
package ru.jalvaza.smm.presentation.screens.group.detail

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ResourceIds
import ru.jalvaza.smm.feed.adapter.FeedView
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.ui.loading.BaseLoadingActivity
import ru.jalvaza.smm.groups.managed.ManagedGroupsDialog
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.setVisible
import ru.jalvaza.smm.ui.getColorCompat
import ru.jalvaza.smm.presentation.screens.filter.detail.AdPreloader
import ru.jalvaza.smm.presentation.view.CustomImageView
import kotlin.math.abs

class GroupDetailActivity : BaseLoadingActivity<GroupDetailPresenter>() {
    /**
     * Attached in onCreate, reset in onDestroy, and also handed to the feed.
     */
    private val filterController = AdPreloader()
    private lateinit var feed: FeedView
    /**
     * Read by onPrepareOptionsMenu; changed only by the group observer, which then invalidates the
     * menu.
     */
    private var calendarVisible = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_detail)
        setToolbar(null, R.drawable.ic_arrow_back_white_24px, findViewById(ResourceIds.groupDetailToolbar))
        filterController.attach(this)
        registerLoadingContentView(findViewById(ResourceIds.groupDetailFeed), findViewById(ResourceIds.groupDetailProgress))
        feed = FeedView(findViewById(ResourceIds.groupDetailFeed), viewModel, connectionCheckManager, filterController)


        findViewById<FloatingActionButton>(ResourceIds.groupDetailFab).setOnClickListener {
            viewModel.onCreatePost()
        }
        findViewById<FloatingActionButton>(ResourceIds.groupDetailFab).backgroundTintList = ColorStateList.valueOf(getColorCompat(R.color.selectedDark))

        // The toolbar title shows only when the app bar is fully collapsed. With totalScrollRange
        // 300, offset -300 gives 300 >= 300 and shows it, while -120 hides it; INVISIBLE keeps its
        // layout space.
        findViewById<AppBarLayout>(ResourceIds.groupDetailAppbar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            if (abs(offset) >= appBarLayout.totalScrollRange) {   //AppBar hidden
                findViewById<TextView>(ResourceIds.groupDetailToolbarTitle).visibility = View.VISIBLE

            } else {
                findViewById<TextView>(ResourceIds.groupDetailToolbarTitle).visibility = View.INVISIBLE
            }

        })
    }


    companion object {
        private const val EXTRA_SOURCE = "SOURCE_EXTRA"
        private const val IS_USER_EXTRA = "IS_USER_EXTRA"
        private const val TARGET_EXTRA = "TARGET_EXTRA"

        /**
         * sourceId and isUser are always written; target is optional and stored even when null.
         */
        fun navigationIntent(sourceId: String, isUser: Boolean, target:Group?=null): NavigationIntent {
            val bundle = Bundle()
            bundle.putString(EXTRA_SOURCE, sourceId)
            bundle.putBoolean(IS_USER_EXTRA, isUser)
            bundle.putParcelable(TARGET_EXTRA, target)
            return NavigationIntent(GroupDetailActivity::class.java, bundle)
        }
    }

    /**
     * Taken from the provider, so an existing presenter for this activity is reused across
     * configuration changes.
     */
    override fun createViewModel(vmProvider: ViewModelProvider): GroupDetailPresenter {
        return vmProvider[GroupDetailPresenter::class.java]
    }

    override fun onViewModelAttached(viewModel: GroupDetailPresenter) {
        super.onViewModelAttached(viewModel)

        // Null values are ignored; each non-null value replaces the feed contents.
        viewModel.feedLiveDataOf.observe(this, Observer {
            it?.apply {
                feed.showData(this)
            }
        })
        // Each post published here asks the user to confirm before it is reported.
        viewModel.getPostCardLiveData.observe(this, PostDeleteObserver(this, viewModel))
        viewModel.getGroupLiveDataOf.observe(this, Observer {
            it?.also {

                // Managed groups get the new-post button and the calendar entry; other groups lose
                // both.
                if (it.isManaged) {
                    findViewById<FloatingActionButton>(ResourceIds.groupDetailFab).setVisible()
                    calendarVisible = true

                } else {
                    findViewById<FloatingActionButton>(ResourceIds.groupDetailFab).hide()
                    calendarVisible = false

                }
                feed.refresh()
                // Makes onPrepareOptionsMenu run again so the calendar entry follows
                // calendarVisible.
                invalidateOptionsMenu()

                var name = findViewById<TextView>(ResourceIds.detailGroupName)
                name.text = it.name

                name = findViewById<TextView>(ResourceIds.groupDetailToolbarTitle)
                name.text = it.name

                name = findViewById<TextView>(ResourceIds.detailFollowers)
                // The members count is formatted into the followers string resource.
                name.text = this@GroupDetailActivity.getString(R.string.followers, it.membersCount)

                findViewById<Toolbar>(ResourceIds.groupDetailToolbar).setSubtitleTextColor(ContextCompat.getColor(this@GroupDetailActivity, R.color.toolbar_title))
                findViewById<Toolbar>(ResourceIds.groupDetailToolbar).setTitleTextColor(ContextCompat.getColor(this@GroupDetailActivity, R.color.toolbar_title))



                // The avatar loads only when a large image URL exists; otherwise the view keeps
                // what it already shows.
                it.bigImage?.also {
                    findViewById<CustomImageView>(ResourceIds.groupDetailAvatar).loadUrl(it)
                }
            }
        })


        // Posts published here open the managed-groups picker to choose where to share them.
        viewModel.postCardUpdates.observe(this, GroupPickerObserver(this, viewModel))

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_group_detail, menu)
        return true

    }

    override fun onDestroy() {
        super.onDestroy()
        // The preloader is reset after the base teardown, pairing with its attach in onCreate.
        filterController.reset()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The calendar item still goes on to super, whose result is returned.
        if (item.itemId == R.id.action_calendar) {
            viewModel.onOpenCalendar()
        }

        return super.onOptionsItemSelected(item)

    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {

        menu.run {
            // If the inflated menu has no calendar item, nothing happens.
            findItem(R.id.action_calendar)?.isVisible = calendarVisible
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The dialog cannot be dismissed by back or by a touch outside; only OK or Cancel close it,
     * and only OK acts.
     */
    class PostDeleteObserver(private val activity: GroupDetailActivity, private val viewModel: GroupDetailPresenter) : Observer<PostCard> {
        override fun onChanged(postCard: PostCard?) {
            postCard?.also {
                var builder = AlertDialog.Builder(activity)
                builder.setCancelable(false)
                builder.setTitle(R.string.post_delete_title)
                builder.setMessage(activity.getString(R.string.post_delete_sure))
                builder.setPositiveButton(R.string.ok, DeleteConfirmListener(it, this))
                builder.setNegativeButton(R.string.cancel, null)
                builder.show()
            }
        }

        /**
         * Confirming calls reportPost with the captured post, reaching the presenter through its
         * observer.
         */
        class DeleteConfirmListener(private val post: PostCard,
                                    private val observer: PostDeleteObserver) :
                DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                observer.viewModel.reportPost(post)
            }
        }


    }

    /**
     * Keeps the post so the picker callback can share it once a group is chosen.
     */
    class GroupPickerObserver(private val activity: GroupDetailActivity, private val viewModel: GroupDetailPresenter) : Observer<PostCard> {
        override fun onChanged(postCard: PostCard?) {
            postCard?.also {
                val fragmentManager = activity.supportFragmentManager
                ManagedGroupsDialog.show(fragmentManager, GroupPickerCallback(it, this))
            }
        }
        /**
         * Only the first chosen group is used, so the list must hold at least one. A user entry
         * shares with sharePost(post) and no target id; a group entry passes its groupId as a
         * string.
         */
        class GroupPickerCallback(private val post: PostCard,
                                  private val observer: GroupPickerObserver) : (List<Group>) -> Unit {
            override fun invoke(groups: List<Group>) {
                if (groups[0].isUser) {  // add to user
                    observer.viewModel.sharePost(post)
                } else {
                    observer.viewModel.sharePost(post, groups[0].groupId.toString())
                }
            }
        }


    }
}
