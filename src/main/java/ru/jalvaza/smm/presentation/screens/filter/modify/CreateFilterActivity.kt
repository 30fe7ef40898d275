/*
 * Screen for creating or editing a filter, made of a name, source groups and one target group.
 * User actions (typing, clicking add, remove, create or delete) go to FilterModifyViewModel, and
 * the screen redraws only from its LiveData. The filter observer compares incoming values with the
 * cached sourceGroups and targetGroup, so views are rebuilt only when something changed. Group
 * pickers opened by the view model report back through onActivityResult. The target picker opens
 * only when the view model's event fires.
 */
package ru.jalvaza.smm.presentation.screens.filter.modify

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ResourceIds
import ru.jalvaza.smm.ui.decor.DecorDrawables
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.ui.loading.BaseLoadingActivity
import ru.jalvaza.smm.groups.managed.ManagedGroupsDialog
import ru.jalvaza.smm.domain.filter.Filter
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.presentation.screens.group.search.GroupWrapper
import ru.jalvaza.smm.presentation.view.CustomImageView
import ru.jalvaza.smm.ui.InputUtils
import ru.jalvaza.smm.ui.getColorCompat
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.inflateChild
import ru.jalvaza.smm.ui.setVisible

class CreateFilterActivity : BaseLoadingActivity<FilterModifyViewModel>() {
    private lateinit var groupHintIcon: Drawable
    /**
     * Last source list drawn. Compared with each emission so the source rows are not rebuilt
     * needlessly.
     */
    private var sourceGroups: List<GroupWrapper>? = null
    private var targetGroup: Group? = null
    private var filter: Filter? = null
    /**
     * True when the intent carried a filter. It decides whether the remove menu item is visible
     * and whether the keyboard opens.
     */
    private var isEditing = false
    private var progressDialog: ProgressDialog? = null

    private lateinit var managedGroupImage: CustomImageView
    private lateinit var managedGroupName: TextView
    private lateinit var managedGroupRemove: View

    override fun createViewModel(vmProvider: ViewModelProvider): FilterModifyViewModel {
        return vmProvider[FilterModifyViewModel::class.java]
    }

    override fun onViewModelAttached(viewModel: FilterModifyViewModel) {
        super.onViewModelAttached(viewModel)
        // Null emissions are ignored. The value destructures into name, source groups and target
        // group.
        viewModel.filter.observe(this, Observer { data ->
            data ?: return@Observer
            val (name, groups, target) = data
            // The name is written only when it differs. Otherwise setText would fire the
            // TextWatcher, call renameFilter again and reset the cursor while the user types.
            if (findViewById<EditText>(ResourceIds.createFilterName).text.toString() != name) {
                findViewById<EditText>(ResourceIds.createFilterName).setText(name)
            }
            if (groups != sourceGroups) {
                // A copy is stored, so the next comparison is made against this emission's
                // contents.
                sourceGroups = groups.toList()
                showSourceGroups(groups)
            }
            if (target != targetGroup) {
                targetGroup = target
                // A null target means there is no target group, so the empty "pick target" button
                // is shown instead of the group panel.
                if (target == null) {
                    showTargetButton()
                } else {
                    showTargetGroup(target)
                }
            }
        })

        // The target picker opens only when the event carries true. False or null does nothing.
        viewModel.event.observe(this, Observer { isTriggered ->
            if (isTriggered == true) selectTargetGroup()
        })

        // The create button is enabled only while the view model reports at least one valid
        // source. Null leaves it as it is.
        viewModel.hasSources.observe(this, Observer { isValid ->
            if (isValid != null) findViewById<TextView>(ResourceIds.createFilterButton).isEnabled = isValid
        })
    }

    override fun showLoading() {
        super.showLoading()
        // The dialog is indeterminate and not cancelable. The reference is kept so hideProgress
        // can close it.
        progressDialog = ProgressDialog.show(
            this,
            getString(R.string.create_filter_progress_title),
            getString(R.string.progress_message),
            true,
            false
        )
    }

    override fun hideProgress() {
        super.hideProgress()
        // Null when showLoading never ran. The isShowing check avoids dismissing a dialog that is
        // already closed.
        progressDialog?.let { if (it.isShowing) it.dismiss() }
    }

    @Suppress("RestrictedApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Focus moves to the sources list whenever a launched screen returns. Only RESULT_OK
        // results reach the view model.
        findViewById<LinearLayout>(ResourceIds.createFilterSourcesList).requestFocus()
        if (resultCode == Activity.RESULT_OK) {
            viewModel.handleActivityResult(requestCode, data?.extras)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_filter)
        // Extras must be present, as createIntent always supplies them. A null filter means a new
        // filter is being created.
        filter = intent.extras!!.getParcelable(EXTRA_FILTER)
        filter?.let { setToolbar(it.name, R.drawable.ic_close) } ?:
            setToolbar(R.string.create_filter_title, R.drawable.ic_close)
        // With createIntent(null) the key exists but holds null, so isEditing becomes false.
        isEditing = intent.extras!!.get(EXTRA_FILTER) != null
        groupHintIcon = DecorDrawables.createGroupBadge(this)
        findViewById<View>(
            ResourceIds.createFilterTargetBtn
        ).findViewById<ImageView>(R.id.createFilterTargetHintIcon).setImageDrawable(groupHintIcon)
        findViewById<View>(
            ResourceIds.createFilterTargetBtn
        ).findViewById<ImageView>(R.id.createFilterTargetHintIcon).setImageDrawable(groupHintIcon)
        // The click only triggers the view model's event. The picker itself opens from the event
        // observer.
        findViewById<View>(ResourceIds.createFilterTargetBtn).setOnClickListener { viewModel.triggerEvent() }
        findViewById<EditText>(ResourceIds.createFilterName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Every change pushes the full current text to the view model.
                viewModel.renameFilter(charSequence.toString())
            }
            override fun afterTextChanged(editable: Editable?) { }
        })
        findViewById<View>(ResourceIds.createFilterTargetBtn).findViewById<TextView>(
            R.id.createFilterTargetHint
        ).text = getString(R.string.target_group_hint)
        managedGroupImage = findViewById<View>(ResourceIds.createFilterTargetPanel).findViewById(R.id.managedGroupImage)
        managedGroupName = findViewById<View>(ResourceIds.createFilterTargetPanel).findViewById(R.id.managedGroupName)
        // The remove icon on the target panel clears the target through the view model. The next
        // filter emission then has a null target and brings back the button.
        managedGroupRemove = findViewById<View>(ResourceIds.createFilterTargetPanel).findViewById<ImageView>(R.id.managedGroupRemove).apply {
            setColorFilter(this@CreateFilterActivity.getColorCompat(R.color.colorIconActive), PorterDuff.Mode.SRC_IN)
            setOnClickListener { viewModel.clearGroup() }
        }
        // The screen starts with the empty target button. The panel appears once the view model
        // emits a target.
        showTargetButton()
        // The keyboard is opened only for a new filter
        if (!isEditing) InputUtils.showKeyboard(findViewById(ResourceIds.createFilterName))
        // The name is read from the field at click time and passed with the create request.
        findViewById<TextView>(ResourceIds.createFilterButton).setOnClickListener {
            val name = findViewById<EditText>(ResourceIds.createFilterName).text.toString()
            viewModel.createFilter(name)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_remove, menu)
        val removeItem = menu.findItem(R.id.action_remove)
        // A new filter has nothing to delete, so the remove item is hidden. Returning true lets
        // the menu show.
        if (!isEditing && removeItem != null) removeItem.isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) =
        when (item.itemId) {
           R.id.action_create_post_options -> {
                viewModel.openPostOptionsOrPremium()
                true
            }
            R.id.action_remove -> {
                // Ignored when no filter was passed in, so delete works only in edit mode.
                filter?.let { confirmDelete(it) }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    private fun confirmDelete(filter: Filter) {
        AlertDialog.Builder(this).apply {
            // The dialog cannot be dismissed by tapping outside it. Only the OK button triggers
            // deleteFilter.
            setCancelable(false)
            setTitle(R.string.filter_delete_title)
            setMessage(getString(R.string.filter_delete_sure, filter.name))
            setPositiveButton(R.string.ok) { _, _ -> viewModel.deleteFilter() }
            setNegativeButton(R.string.cancel, null)
        }.show()
    }

    private fun showTargetGroup(group: Group) {
        targetGroup = group
        managedGroupImage.loadUrl(group.image)
        managedGroupName.text = group.name
        findViewById<View>(ResourceIds.createFilterTargetBtn).hide()
        findViewById<View>(ResourceIds.createFilterTargetPanel).setVisible()
    }

    private fun showTargetButton() {
        findViewById<View>(ResourceIds.createFilterTargetPanel).hide()
        findViewById<View>(ResourceIds.createFilterTargetBtn).setVisible()
    }

    /**
     * Builds a clickable hint row, inflated without being attached. Tapping it asks the view model
     * to open the group search.
     */
    private fun createHintView(parent: ViewGroup, text: String): View {
        val v = parent.inflateChild(R.layout.include_group_hint, false)
        v.findViewById<ImageView>(R.id.createFilterTargetHintIcon).setImageDrawable(groupHintIcon)
        v.findViewById<TextView>(R.id.createFilterTargetHint).text = text
        v.setOnClickListener { viewModel.openSearchGroup() }
        return v
    }

    /**
     * Builds one source row. Tapping remove calls removeSource, and the row disappears when the
     * filter observer redraws the list.
     */
    private fun createGroupView(group: GroupWrapper, parent: ViewGroup): View {
        val v = parent.inflateChild(R.layout.item_managed_group, false)
        v.findViewById<TextView>(R.id.managedGroupName).text = group.groupRef.name
        v.findViewById<CustomImageView>(R.id.managedGroupImage).loadUrl(group.groupRef.image)
        v.findViewById<ImageView>(R.id.managedGroupRemove).apply {
            setColorFilter(this@CreateFilterActivity.getColorCompat(R.color.colorIconActive), PorterDuff.Mode.SRC_IN)
            setOnClickListener { viewModel.removeSource(group) }
        }
        return v
    }

    // Shows at most five source groups, followed by a hint while fewer than five are chosen
    private fun showSourceGroups(groups: List<GroupWrapper>) {
        // Example: 3 groups give 3 rows plus the "another source" hint. 0 groups give only the
        // first-source hint. 7 groups give the first 5 rows and no hint.
        val container = findViewById<LinearLayout>(ResourceIds.createFilterSourcesList)
        // The container is cleared first, so each call fully replaces the previous rows.
        container.removeAllViews()
        groups.forEachIndexed { i, group -> if (i < 5) container.addView(createGroupView(group, container)) }
        if (groups.size >= 5) return
        val hintText = if (groups.isEmpty()) getString(R.string.source_group_hint) else getString(R.string.another_source_group_hint)
        container.addView(createHintView(container, hintText))
    }

    private fun selectTargetGroup() {
        // When offline, a snackbar offers a retry that calls this method again. When online, the
        // first group chosen in the managed-groups dialog becomes the target.
        if (!isConnected()) {
            Snackbar.make(
                    findViewById(ResourceIds.createFilterName),
                    R.string.no_connection_dialog_description,
                    Snackbar.LENGTH_LONG
            )
                    .setAction(R.string.retry_action) { selectTargetGroup() }
                    .setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimaryLight))
                    .show()
        } else ManagedGroupsDialog.show(supportFragmentManager) { managedGroups -> viewModel.setGroup(managedGroups[0]) }
    }

    companion object {
        const val EXTRA_FILTER = "FILTER_EXTRA"

        /**
         * The filter is stored under EXTRA_FILTER even when it is null, which onCreate relies on.
         * The request code is passed through to the NavigationIntent.
         */
        fun createIntent(filter: Filter? = null, requestCode: Int? = null): NavigationIntent {
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_FILTER, filter)
            return NavigationIntent(CreateFilterActivity::class.java, bundle, requestCode = requestCode)
        }
    }
}
