/*
 * Shows a group's posts on a month calendar, with a feed below it. The Group comes from the
 * launching intent's extras, as packed by Factory.create. When a month is shown, a fresh observer
 * on the view model's posts puts accents on that month view. Picking a date asks the view model to
 * reload the feed, and the calendar feed LiveData then either fills the list or shows the empty
 * view and pins the toolbar panel. Two more observers turn a selected post into a confirmation
 * dialog and a post update into a share dialog.
 */
package ru.jalvaza.smm.presentation.screens.group.calendar

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import jp.co.recruit_mp.android.lightcalendarview.LightCalendarView
import jp.co.recruit_mp.android.lightcalendarview.MonthView
import jp.co.recruit_mp.android.lightcalendarview.WeekDay
import jp.co.recruit_mp.android.lightcalendarview.accent.DotAccent
import kotlinx.android.synthetic.main.activity_group_calendar.*
import ru.jalvaza.smm.R
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.feed.adapter.FeedView
import ru.jalvaza.smm.groups.managed.ManagedGroupsDialog
import ru.jalvaza.smm.presentation.screens.filter.detail.AdPreloader
import ru.jalvaza.smm.presentation.view.ToolbarOffsetListener
import ru.jalvaza.smm.ui.getColorCompat
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.loading.BaseLoadingActivity
import ru.jalvaza.smm.ui.setVisible

class GroupCalendarActivity : BaseLoadingActivity<GroupCalendarViewModel>() {
    /**
     * A single Calendar is reused by every accents observer to build map keys. It is only touched
     * in LiveData callbacks, which run on the main thread.
     */
    private val calendarForObserver = Calendar.getInstance()

    private var monthFormat = SimpleDateFormat("LLLL", Locale.getDefault())
    private lateinit var feed: FeedView
    /**
     * This is the observer currently attached to viewModel.getPosts(). It is kept so it can be
     * removed when another month is shown.
     */
    private var calendarObserver: Observer<List<PostCard>>? = null
    private val filterDetailHelper = AdPreloader()

    override fun createViewModel(vmProvider: ViewModelProvider): GroupCalendarViewModel {
        return vmProvider.get(GroupCalendarViewModel::class.java)
    }

    override fun onViewModelAttached(viewModel: GroupCalendarViewModel) {
        super.onViewModelAttached(viewModel)

        viewModel.getCalendarFeed().observe(this, Observer {
            it?.let { data ->
                if (data.items.isNotEmpty()) {
                    groupCalendarContainer.setBackgroundColor(this@GroupCalendarActivity.getColorCompat(R.color.bright_grey))

                    feed.showData(data)
                    calendarEmpty.hide()

                    calendarList.setVisible()
                    updatePanelScrollFlags(true)
                } else {
                    groupCalendarContainer.setBackgroundColor(this@GroupCalendarActivity.getColorCompat(R.color.white))
                    calendarList.hide()
                    calendarEmpty.setVisible()
                    updatePanelScrollFlags(false)
                }
            }
        })
        viewModel.getSelectedPost().observe(this, DeleteObserver(viewModel))
        viewModel.postCardUpdates.observe(this, OptionsObserver(viewModel))
    }

    /**
     * True maps to SCROLL_FLAG_SCROLL and false to SCROLL_FLAG_NO_SCROLL. The params are assigned
     * back to calendarPanel so the new flags take effect.
     */
    private fun updatePanelScrollFlags(convertFlag: Boolean) {
        val toolbarLayoutParams = calendarPanel.layoutParams as AppBarLayout.LayoutParams
        toolbarLayoutParams.scrollFlags = if (convertFlag) {
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
        } else {
            AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        }
        calendarPanel.layoutParams = toolbarLayoutParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_group_calendar)
        setToolbar(null, R.drawable.ic_arrow_back_white_24px, calendarToolbar)
        filterDetailHelper.attach(this)

        val accentColor = getColorCompat(R.color.colorPrimary)

        registerLoadingContentView(calendarList, null, calendarEmpty)

        // Extras are asserted non-null, so the activity must be started with a bundle such as the
        // one from create. A missing group only leaves the toolbar title unset.
        val group = intent.extras!!.getParcelable<Group>(GROUP_EXTRA)

        group?.let { calendarToolbar.title = it.name }

        feed = FeedView(
                recyclerView = calendarList,
                viewModel = viewModel,
                connectionCheckManager = connectionCheckManager,
                admobFetcher = filterDetailHelper)

        // Sunday weekday labels and days are drawn in the red weekend colour, while Saturday's are
        // drawn in white.
        calendarView.setWeekDayFilterColor(WeekDay.SUNDAY, getColorCompat(R.color.redWeekDay))
        calendarView.setDayFilterColor(WeekDay.SUNDAY, getColorCompat(R.color.redWeekDay))
        calendarView.setWeekDayFilterColor(WeekDay.SATURDAY, getColorCompat(R.color.white))
        calendarView.setDayFilterColor(WeekDay.SATURDAY, getColorCompat(R.color.white))

        calendarView.setOnStateUpdatedListener(object : LightCalendarView.OnStateUpdatedListener {
            override fun onMonthSelected(date: Date, view: MonthView) {
                val cal = Calendar.getInstance()
                cal.time = date
                // The LLLL pattern gives the standalone month name in the default locale, and
                // capitalize upper-cases its first letter for the subtitle.
                calendarToolbar.subtitle = monthFormat.format(cal.time).capitalize()

                // The old observer is detached first so that only the observer bound to the
                // current MonthView sets accents. Otherwise an earlier month view would keep
                // receiving post lists too.
                calendarObserver?.run { viewModel.getPosts().removeObserver(this) }

                calendarObserver = createAccentsObserver(view)

                viewModel.getPosts().observe(this@GroupCalendarActivity, calendarObserver!!)
            }

            override fun onDateSelected(date: Date) {
                viewModel.updateFeedForDate(date)
            }

        })

        groupCalendarAppbar.addOnOffsetChangedListener(ToolbarOffsetListener(calendarToolbar, this))
    }

    // Puts an accent on the calendar for every day that has posts
    private fun createAccentsObserver(calendarView: MonthView): Observer<List<PostCard>> = Observer { list ->
        list?.let {
            // When two posts map to an equal Date key, associateBy keeps the later one. Each value
            // then becomes a one-item list holding a DotAccent built from 10f, null and that map
            // entry.
            val accents = list
                    .associateBy {
                        calendarForObserver.timeInMillis = it.postDate
                        // The key is the post's day at hour 12. A post at 23:40 on 31 January
                        // becomes 12:40 on 31 January.
                        calendarForObserver.set(Calendar.HOUR_OF_DAY, 12)
                        // The time getter returns a new Date on each call, so a stored key is not
                        // changed when the shared Calendar moves on to the next post.
                        calendarForObserver.time
                    }
                    .mapValues { entry ->
                        listOf(DotAccent(10f, null, entry))
                    }
            calendarView.setAccents(accents)
        }
    }

    inner class DeleteObserver<T>(private val viewModel: GroupCalendarViewModel) : Observer<T?> {
        override fun onChanged(event: T?) {
            event?.let {
                // The event is cast to PostCard, so this observer fits only LiveData that emits
                // post cards.
                val postCard = event as PostCard
                val alertBuilder = AlertDialog.Builder(this@GroupCalendarActivity)
                // The dialog can't be dismissed by back or outside taps. OK passes the card to
                // reportPost, and Cancel does nothing.
                alertBuilder.setCancelable(false)
                        .setTitle(R.string.post_delete_title)
                        .setMessage(getString(R.string.post_delete_sure))
                        .setPositiveButton(R.string.ok) { _, _ -> viewModel.reportPost(postCard) }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
            }
        }
    }

    inner class OptionsObserver<T>(val viewModel: GroupCalendarViewModel) : Observer<T?> {
        override fun onChanged(event: T?) {
            event?.let {
                val postCard = event as PostCard
                // Only the first entry handed to the callback is used. A user entry shares the
                // post with no group id, and any other entry shares it to that entry's groupId,
                // turned into a string.
                ManagedGroupsDialog.show(supportFragmentManager) {
                    if (it[0].isUser) {
                        viewModel.sharePost(postCard)
                    } else {
                        viewModel.sharePost(postCard, it[0].groupId.toString())
                    }
                }
            }
        }
    }

    companion object Factory {
        private const val GROUP_EXTRA = "GROUP_EXTRA"
        private const val IS_USER_EXTRA = "IS_USER_EXTRA"

        /**
         * The group and isUser flag are packed into a bundle under the keys above and paired with
         * this activity class.
         */
        fun create(group: Group, isUser: Boolean): NavigationIntent {
            val bundle = Bundle()
            bundle.putParcelable(GROUP_EXTRA, group)
            bundle.putBoolean(IS_USER_EXTRA, isUser)
            return NavigationIntent(GroupCalendarActivity::class.java, bundle)
        }
    }
}
