/*
 * Lets the user edit a post's settings, or in filter mode its tags, and hands the result to
 * PostOptionsPresenter when Done is pressed. Callers launch it through the two companion
 * factories, which put the starting options, first photo and mode flag into extras that onCreate
 * and updateWatermarkLabel read back. The chosen publish time lives in selectedDate and the chosen
 * watermarks in watermarks. Both are saved in onSaveInstanceState and restored in onCreate, and
 * the watermark screen's result also replaces watermarks. Date and time come from two chained
 * picker dialogs, and the presenter's hint stream triggers a hint dialog.
 */
package ru.jalvaza.smm.presentation.screens.post.options

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.activity_create_post_params.*
import ru.jalvaza.smm.R
import ru.jalvaza.smm.core.base.BaseViewModelActivity
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.presentation.screens.preview.image.PhotoItem
import ru.jalvaza.smm.presentation.screens.preview.watermark.Watermark
import ru.jalvaza.smm.ui.getColorCompat
import ru.jalvaza.smm.ui.getVectorDrawable
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.setDrawableRight
import ru.jalvaza.smm.ui.setVisible

class CreatePostOptionsActivity : BaseViewModelActivity<PostOptionsPresenter>() {

    companion object {
        private fun buildIntent(
            requestCode: Int,
            firstPhoto: PhotoItem?,
            options: CreatePostOptions?,
            isForFilter: Boolean
        ): NavigationIntent {
            val bundle = Bundle().apply {
                // These extra keys must match the ones read in onCreate and updateWatermarkLabel,
                // or the screen silently falls back to defaults.
                putParcelable("CREATE_POST_OPTIONS_EXTRA", options)
                putParcelable("FIRST_PHOTO_EXTRA", firstPhoto)
                putBoolean("IS_FOR_FILTER_EXTRA", isForFilter)
            }
            return NavigationIntent(CreatePostOptionsActivity::class.java, bundle, requestCode = requestCode)
        }

        fun createIntent(
            requestCode: Int,
            firstPhoto: PhotoItem?,
            options: CreatePostOptions?
        ): NavigationIntent = buildIntent(requestCode, firstPhoto, options, false)

        fun createFilterIntent(
            requestCode: Int,
            firstPhoto: PhotoItem?,
            options: CreatePostOptions?
        ): NavigationIntent = buildIntent(requestCode, firstPhoto, options, true)
    }

    /**
     * Each picker is held so it can be dismissed before a new one opens and when the screen is
     * destroyed.
     */
    private var datePickerDialog: DatePickerDialog? = null

    private var timePickerDialog: TimePickerDialog? = null

    /**
     * A null value means no scheduled time: the timer switch is off and Done sends a null
     * postDate.
     */
    private var selectedDate: Calendar? = null

    /**
     * Formats the subtitle as hour and minute in 24-hour form, then day, month and year.
     */
    private val timeFormat = SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.getDefault())

    /**
     * Kept as an ArrayList because onSaveInstanceState stores it with putParcelableArrayList;
     * every assignment wraps the source in a new ArrayList.
     */
    private var watermarks: ArrayList<Watermark> = arrayListOf()

    private fun showDatePicker(calendar: Calendar) {
        // Dismisses any earlier picker first so only one date dialog is on screen at a time.
        datePickerDialog?.apply {
            dismiss()
            datePickerDialog = null
        }

        datePickerDialog = DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                calendar.set(year, month, dayOfMonth)
                // The date is committed before the time is chosen, so cancelling the time dialog
                // leaves the calendar's previous hour and minute, which is the current time for a
                // fresh calendar.
                selectedDate = calendar
                showNoConnectionSnackbar()
                showTimePicker(calendar)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).apply { show() }
    }

    private fun showTimePicker(calendar: Calendar) {
        timePickerDialog?.apply {
            dismiss()
            timePickerDialog = null
        }

        timePickerDialog = TimePickerDialog(
            this,
            TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                selectedDate = calendar
                showNoConnectionSnackbar()
            },
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            true
        ).apply { show() }
    }

    private fun showHintDialog(isFilter: Boolean) {
        val messageRes = if (isFilter) R.string.post_options_filter_hint else R.string.post_options_hint
        AlertDialog.Builder(this, R.style.ThemeOverlay_MaterialComponents_Dialog_Alert).apply {
            setMessage(messageRes)
            // The dialog can only be closed with OK, so markHintShown is called whenever the
            // dialog is closed.
            setCancelable(false)
            setPositiveButton(R.string.ok) { _, _ ->
                viewModel.markHintShown(isFilter)
            }
        }.show()
    }

    // Syncs the timer switch and subtitle with the selected date
    private fun showNoConnectionSnackbar() {
        val time = selectedDate?.time
        if (time == null) {
            postOptionsTimerSwitch.isChecked = false
            postOptionsTimerSubtitle.text = getString(R.string.post_postpone_hint)
        } else {
            postOptionsTimerSwitch.isChecked = true
            postOptionsTimerSubtitle.text = timeFormat.format(time)
        }
    }

    private fun updateWatermarkLabel() {
        // Reads the photo from the launch intent, not from a result intent. Without a photo the
        // label stays greyed and gets no click listener.
        val photo = intent.getParcelableExtra<PhotoItem?>("FIRST_PHOTO_EXTRA")
        if (photo != null) {
            postOptionsWatermark.setTextColor(getColorCompat(R.color.black))
            postOptionsWatermark.setOnClickListener {
                // Passes the current list so the watermark screen can start from what is already
                // chosen; its answer comes back through onActivityResult.
                viewModel.openWatermarkOrPremium(photo, watermarks)
            }
            if (watermarks.isNotEmpty()) {
                postOptionsWatermark.setDrawableRight(getVectorDrawable(R.drawable.ic_done_black_24px, R.color.colorPrimary))
            } else {
                postOptionsWatermark.setDrawableRight(null)
            }
        } else {
            postOptionsWatermark.setTextColor(getColorCompat(R.color.button_disabled))
            postOptionsWatermark.isClickable = false
        }
    }

    /**
     * ViewModelProvider hands back the same presenter after a configuration change, so hint state
     * survives rotation.
     */
    override fun createViewModel(vmProvider: ViewModelProvider) =
        vmProvider.get(PostOptionsPresenter::class.java)

    override fun onViewModelAttached(viewModel: PostOptionsPresenter) {
        super.onViewModelAttached(viewModel)
        val hintsLiveData = viewModel.getHints()
        hintsLiveData.observe(this, Observer {
            // Only FilterState triggers the dialog; its isFilter picks which hint text is shown.
            if (it is PostOptionsState.FilterState) {
                showHintDialog(it.isFilter)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK) {
            // Any OK result, whatever the request code, replaces the whole list. If the extras
            // lack the list, the watermarks become empty.
            watermarks = ArrayList(intent?.extras?.getParcelableArrayList<Watermark>("ru.jalvaza.smm.extra.EXTRA_WATERMARKS").orEmpty())
            updateWatermarkLabel()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_create_post_params)
        setToolbar(R.string.create_post_options_title, R.drawable.ic_close)

        // A missing options extra yields the all-default CreatePostOptions, so a fresh screen
        // starts with no date, both switches off and no tags.
        val postOptions = intent.extras?.getParcelable<CreatePostOptions>("CREATE_POST_OPTIONS_EXTRA") ?: CreatePostOptions()
        val isForFilter = intent.getBooleanExtra("IS_FOR_FILTER_EXTRA", false)
        watermarks = ArrayList(postOptions.watermarks)

        // Filter mode shows only the tags input, and normal mode only the timer. In filter mode
        // any postDate from the options is ignored.
        if (isForFilter) {
            postOptionsTagsLabel.setVisible()
            postOptionsTagsInput.setVisible()
            postOptionsTimer.hide()
        } else {
            postOptionsTimer.setVisible()
            postOptionsTagsLabel.hide()
            postOptionsTagsInput.hide()
            postOptions.postDate?.let {
                // Turns the stored epoch milliseconds back into a calendar so the pickers and
                // subtitle can use it.
                selectedDate = Calendar.getInstance().apply { timeInMillis = it }
                showNoConnectionSnackbar()
            }
        }

        // Switches and tags are filled from the options only on first creation. After a restore,
        // saved watermarks and the calendar, or its absence, replace the values from the options.
        if (bundle == null) {
            postOptionsAdSwitch.isChecked = postOptions.isAds
            postOptionsSignSwitch.isChecked = postOptions.isSignNeed
            postOptions.tags?.let { postOptionsTagsInput.setText(it) }
        } else {
            watermarks = ArrayList(bundle.getParcelableArrayList<Watermark>("WATERMARKS_STATE").orEmpty())
            (bundle.getSerializable("CALENDAR_STATE") as Calendar?).let {
                selectedDate = it
                showNoConnectionSnackbar()
            }
        }

        // Runs after both branches so the label reflects restored watermarks as well as those from
        // the options.
        updateWatermarkLabel()

        postOptionsTimer.setOnClickListener {
            // Tapping the timer row toggles scheduling: a set date is cleared, otherwise the
            // pickers open.
            if (selectedDate != null) {
                selectedDate = null
                showNoConnectionSnackbar()
            } else {
                // selectedDate is null in this branch, so the pickers always start from the
                // current date and time.
                showDatePicker(selectedDate ?: Calendar.getInstance())
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean =
        menuInflater.inflate(R.menu.menu_modal, menu).let { true }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            viewModel.setState(CreatePostOptions(
                postDate = selectedDate?.timeInMillis,
                isAds = postOptionsAdSwitch.isChecked,
                isSignNeed = postOptionsSignSwitch.isChecked,
                tags = postOptionsTagsInput.text.toString().trim(),
                watermarks = watermarks))
        }
        // The done item is not consumed here; the result of the super call is returned for every
        // item, including done.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // An open picker goes with the screen, so its window does not leak.
        datePickerDialog?.dismiss()
        timePickerDialog?.dismiss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null selectedDate is stored too, and onCreate reads it back as "no date".
        outState.putSerializable("CALENDAR_STATE", selectedDate)
        outState.putParcelableArrayList("WATERMARKS_STATE", watermarks)
    }
}
