/*
 * Builds the screen for writing a post and keeps it in step with a CreatePostPresenter. onCreate
 * inflates the layout, registers two attachment delegates on one shared manager and sets up an
 * audio list and an image grid. onViewModelAttached then observes three streams. postData redraws
 * the text, both lists and an inline panel of document and poll views. groupsData sets the target
 * row, and eventData opens a dialog or a photo request. User actions such as typing, menu taps,
 * removal clicks and premium dialog choices go back to the presenter. The companion object builds
 * NavigationIntents that carry the target group, post card and filter id as extras.
 */
package ru.jalvaza.smm.presentation.screens.post.create

import android.app.ProgressDialog
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.text.format.Formatter
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.File
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ResourceIds
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.ui.getColorCompat
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.inflateChild
import ru.jalvaza.smm.ui.setVisible
import ru.jalvaza.smm.utils.ObservableQueue
import ru.jalvaza.smm.utils.ThrottledQueue
import ru.jalvaza.smm.utils.WatermarkStore
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.presentation.view.CustomImageView
import ru.jalvaza.smm.presentation.view.ProgressBar
import ru.jalvaza.smm.presentation.view.transform.CornerTransform
import ru.jalvaza.smm.addphoto.BasePhotoFragment
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.recycler.delegate.AdapterDelegatesManager
import ru.jalvaza.smm.recycler.delegate.DelegatingAdapter
import ru.jalvaza.smm.groups.managed.ManagedGroupsDialog
import ru.jalvaza.smm.ui.decor.DecorDrawables

/**
 * Implementing PremiumDialogListener lets the PremiumDialog shown from trackPremiumDialog report
 * the user's choice through onPremiumAction.
 */
class CreatePostActivity : BasePhotoFragment<CreatePostPresenter>(), PremiumDialogListener {

    /**
     * Both list adapters get this same manager, so the two delegates registered in onCreate serve
     * the audio list and the image grid alike.
     */
    private val watermarkAdapterHolder = AdapterDelegatesManager()

    /**
     * Each lateinit field here is assigned from outside this class. Reading one before it is set
     * throws UninitializedPropertyAccessException. watermarkManager is read in onCreate, so it
     * must be set before that point.
     */
    lateinit var createPostInflater: PostCreateMarker

    lateinit var watermarkManager: WatermarkStore

    lateinit var adRewardManager: ObservableQueue

    lateinit var adInterstitialManager: ThrottledQueue

    lateinit var analyticsManager: TrackerHub

    private val audiosAdapter = DelegatingAdapter(watermarkAdapterHolder)

    private val imagesAdapter = DelegatingAdapter(watermarkAdapterHolder)

    /**
     * Kept so that hideProgress can dismiss the dialog that showLoading created.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Creates the cache on the first call and then stores each findViewById result by id. A lookup
     * that returns null is stored as null, which fails the null check next time, so that id is
     * searched again. The unchecked cast means that asking for the wrong view type throws
     * ClassCastException at the caller.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view as T
    }

    override fun showLoading() {
        super.showLoading()
        // The two last arguments make the dialog indeterminate (true) and not cancelable (false),
        // so only hideProgress closes it.
        progressDialog = ProgressDialog.show(
            this,
            getString(R.string.create_post_progress_title),
            getString(R.string.create_post_progress_message),
            true,
            false
        )
    }

    override fun hideProgress() {
        super.hideProgress()
        // Does nothing if showLoading never ran, and dismisses only a dialog that is still
        // showing.
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Stays null until the first findCachedView call creates it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any findCachedView call, because until the content view is set each
        // lookup finds nothing.
        setContentView(R.layout.activity_create_post)
        setToolbar(R.string.create_post_title, R.drawable.ic_close)
        findCachedView<CustomImageView>(ResourceIds.createFilterTargetHintIcon)
            .setImageDrawable(DecorDrawables.createGroupBadge(this))

        // Delegates are added before the adapters receive items. Their click callbacks go straight
        // to presenter methods, so a removal is handled by the presenter and then comes back as a
        // new postData state.
        watermarkAdapterHolder.addDelegate(PostAudioAdapter(viewModel::audioRemoveClicked))
        watermarkAdapterHolder.addDelegate(AttachPreviewAdapter(
            watermarkManager,
            viewModel::openAttachment,
            viewModel::removeAttachment
        ))
        // The audio list is vertical, and nested scrolling is off, so this list does not handle
        // nested scroll events itself.
        with(findCachedView<RecyclerView>(ResourceIds.createPostAudios)) {
            layoutManager = LinearLayoutManager(this@CreatePostActivity)
            adapter = audiosAdapter
            isNestedScrollingEnabled = false
        }
        with(findCachedView<RecyclerView>(ResourceIds.createPostImages)) {
            // Attachments are laid out in three vertical staggered columns.
            layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            adapter = imagesAdapter
            isNestedScrollingEnabled = false
        }
        findCachedView<FloatingActionButton>(ResourceIds.createPostAddAttach).setOnClickListener {
            viewModel.requestClose()
        }
        // Starts with the same colour that the "ADD_BUTTON_ID" group case uses, until groupsData
        // delivers a real group.
        findCachedView<TextView>(ResourceIds.createPostTargetName).setTextColor(getColorCompat(R.color.colorIconActive))
        findCachedView<View>(ResourceIds.createPostTarget).setOnClickListener {
            viewModel.dismissRating()
        }
        // Typed text goes into the post at once, so a state update for an attachment keeps it.
        findCachedView<EditText>(ResourceIds.createPostText).doAfterTextChanged { viewModel.postData.value?.postText = it.toString() }
        CornerTransform(resources.getDimension(R.dimen.default_corner_radius), CornerTransform.CornerType.TOP)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_create_post, menu)
        return true
    }

    /**
     * Both create actions read the EditText's current text at tap time. action_create_post submits
     * it and action_create_post_options hands it to updateText. action_done is checked on its own
     * and also submits. The superclass result is returned in every case.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.action_create_post -> {
                viewModel.submitPost(findCachedView<EditText>(ResourceIds.createPostText).text.toString())
            }
            R.id.action_create_post_options -> {
                viewModel.updateText(findCachedView<EditText>(ResourceIds.createPostText).text.toString())
            }
        }
        if (item.itemId == R.id.action_done) {
            viewModel.submitPost(findCachedView<EditText>(ResourceIds.createPostText).text.toString())
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Rebinds every image cell each time the activity becomes visible, without changing the
        // item list.
        imagesAdapter.notifyDataSetChanged()
    }

    override fun createViewModel(vmProvider: ViewModelProvider): CreatePostPresenter {
        // The provider returns the instance already held for this owner when there is one, so
        // presenter state outlives configuration changes.
        return vmProvider[CreatePostPresenter::class.java]
    }

    override fun onImageSelected(uri: Uri?, compressed: File?, isImage: Boolean) {
        // A null uri is ignored. The compressed file may be null and is passed on as is.
        uri?.let { viewModel.addCustomAttachment(it, compressed, isImage) }
    }

    override fun onViewModelAttached(viewModel: CreatePostPresenter) {
        super.onViewModelAttached(viewModel)
        // Each observer is bound to this activity's lifecycle, so updates arrive only while it is
        // at least started.
        viewModel.postData.observe(this, PostObserver(viewModel))
        viewModel.groupsData.observe(this, Observer {
            when {
                it == null -> Unit
                // The "ADD_BUTTON_ID" case resets only the colour and leaves the current name and
                // icon in place. Any other group shows its title in the light colour and loads its
                // image.
                it.id == "ADD_BUTTON_ID" -> {
                    findCachedView<TextView>(ResourceIds.createPostTargetName).setTextColor(getColorCompat(R.color.colorIconActive))
                }
                else -> {
                    findCachedView<TextView>(ResourceIds.createPostTargetName).text = it.title
                    findCachedView<TextView>(ResourceIds.createPostTargetName).setTextColor(getColorCompat(R.color.colorTextLight))
                    findCachedView<CustomImageView>(ResourceIds.createFilterTargetHintIcon).loadUrl(it.image)
                }
            }
        })
        viewModel.eventData.observe(this, Observer {
            // Each event result maps to one action: Empty asks for a photo, Loading shows the
            // premium dialog, Success runs checkAdInterstitial, and Failure opens the group
            // chooser.
            when (it) {
                is PostCreateResult.Empty -> requestPhoto()
                is PostCreateResult.Loading -> trackPremiumDialog()
                is PostCreateResult.Success -> checkAdInterstitial()
                is PostCreateResult.Failure -> showGroupChooser()
                null -> Unit
            }
        })
    }

    private fun showGroupChooser() {
        // The groups the user picks in the dialog are passed to viewModel::setGroups.
        ManagedGroupsDialog.show(supportFragmentManager, viewModel::setGroups)
    }

    private fun checkAdInterstitial() {
        // Only requires the interstitial manager to be injected
        adInterstitialManager
    }

    private fun trackPremiumDialog() {
        // The dialog is tagged with the full class name, while the screen view is logged under the
        // simple name "PremiumDialog".
        PremiumDialog.create().show(supportFragmentManager, PremiumDialog::class.java.name)
        val screenName = PremiumDialog::class.java.simpleName
        analyticsManager.tracker.trackScreenView(screenName)
    }

    override fun onPremiumAction(resultOption: PremiumAction) {
        // Logs the simple class name of the chosen action before handling it. For example, a
        // subscription choice is logged as "SubscriptionAction" and then opens premium through the
        // presenter.
        val optionName = resultOption::class.java.simpleName
        analyticsManager.tracker.trackOption(optionName)
        when (resultOption) {
            PremiumAction.SubscriptionAction -> {
                viewModel.openPremium()
            }
            PremiumAction.WatchAdAction -> {
                // Only requires the reward manager to be injected
                adRewardManager
            }
        }
    }

    /**
     * T is cast to CreatePostState on every non-null value, so emitting any other type throws
     * ClassCastException. Each emission rebuilds the whole screen from the state.
     */
    private inner class PostObserver<T> (private val viewModel: CreatePostPresenter) : Observer<T> {

        override fun onChanged(t: T) {
            if (t != null) {
                t as CreatePostState
                // This setText fires the doAfterTextChanged listener from onCreate, which writes
                // the same text back into postData's value.
                findCachedView<EditText>(ResourceIds.createPostText).setText(t.postText)
                audiosAdapter.setItems(t.audios)
                imagesAdapter.setItems(t.allAttachments)
                // Each list is shown only when its items are non-empty and hidden otherwise. An
                // empty state therefore leaves no empty list area on screen.
                if (t.audios.isNotEmpty()) {
                    findCachedView<View>(ResourceIds.createPostAudios).setVisible()
                } else {
                    findCachedView<View>(ResourceIds.createPostAudios).hide()
                }
                if (t.allAttachments.isNotEmpty()) {
                    findCachedView<View>(ResourceIds.createPostImages).setVisible()
                } else {
                    findCachedView<View>(ResourceIds.createPostImages).hide()
                }
                // The panel is emptied before it is refilled, so removed attachments disappear and
                // repeated emissions never duplicate views.
                findCachedView<LinearLayout>(ResourceIds.createPostAttachPanel).removeAllViews()
                // Only the "doc" and "poll" types get a panel view. Any other type adds nothing
                // here, and an attachment whose doc or poll is null is skipped.
                t.attachments.forEach { attach ->
                    when (attach.type) {
                        "doc" -> with(createPostInflater) {
                            with(findCachedView<LinearLayout>(ResourceIds.createPostAttachPanel)) {
                                attach.doc?.let { doc ->
                                    val view = inflateChild(R.layout.include_post_doc)
                                    with(view.findViewById<ImageView>(R.id.docIcon)) {
                                        setColorFilter(context.getColorCompat(R.color.colorIconActive), PorterDuff.Mode.SRC_IN)
                                    }
                                    with(view.findViewById<ImageView>(R.id.docActionIcon)) {
                                        setColorFilter(context.getColorCompat(R.color.colorIconActive), PorterDuff.Mode.SRC_IN)
                                    }
                                    view.findViewById<TextView>(R.id.docTitle).text = doc.title
                                    // Formats the byte count as a readable size string for the
                                    // current locale.
                                    view.findViewById<TextView>(R.id.docSize).text = Formatter.formatFileSize(context, doc.size)
                                    with(view.findViewById<View>(R.id.docPanel)) {
                                        // One dimension sets the top, right and left margins, and
                                        // the bottom margin is left unchanged. Assigning
                                        // layoutParams back is what makes the view apply the
                                        // changed margins.
                                        with(layoutParams as ViewGroup.MarginLayoutParams) {
                                            topMargin = resources.getDimensionPixelSize(R.dimen.margin_for_attach_remove)
                                            rightMargin = topMargin
                                            leftMargin = topMargin
                                            layoutParams = this
                                        }
                                    }
                                    // The remove badge is made visible, and a tap removes this
                                    // exact attachment through the presenter.
                                    with(view.findViewById<ImageView>(R.id.docRemove)) {
                                        setImageDrawable(DecorDrawables.createAttachRemoveBadge(context))
                                        this.setVisible()
                                        setOnClickListener {
                                            viewModel.removeAttachment(attach)
                                        }
                                    }
                                    addView(view)
                                }
                            }
                        }
                        "poll" -> with(createPostInflater) {
                            with(findCachedView<LinearLayout>(ResourceIds.createPostAttachPanel)) {
                                attach.poll?.let { poll ->
                                    val view = inflateChild(R.layout.include_post_poll)
                                    view.findViewById<TextView>(R.id.pollTitle).text = poll.question
                                    // An anonymous value of 0 picks open_poll, and any other value
                                    // picks anonym_poll. Both are formatted with the plural vote
                                    // text for 0, so the preview always shows zero votes.
                                    view.findViewById<TextView>(R.id.pollDescription).text = context.getString(
                                        when (poll.anonymous) {
                                            0 -> R.string.open_poll
                                            else -> R.string.anonym_poll
                                        }, context.resources.getQuantityString(R.plurals.votes_count, 0, 0)
                                    )
                                    view.findViewById<ViewGroup>(R.id.pollAnswers).let { container ->
                                        poll.answers.forEach {
                                            // Each answer gets its own row in the answers
                                            // container. The row shows the answer text, a 0.0
                                            // percent label and a progress call with 0 and the
                                            // poll's votes converted to Int.
                                            val answerView = container.inflateChild(R.layout.include_poll_answer)
                                            answerView.findViewById<TextView>(R.id.pollAnswerName).text = it.text
                                            answerView.findViewById<TextView>(R.id.pollAnswerPercent).text = context.getString(R.string.anonym_answer_percent, 0.0F)
                                            answerView.findViewById<ProgressBar>(R.id.pollAnswerProgress).setProgress(0, poll.votes.toInt())
                                            container.addView(answerView)
                                        }
                                    }
                                    // Uses the same margin handling as the document panel, so the
                                    // two kinds of attachment line up.
                                    with(view.findViewById<View>(R.id.pollPanel)) {
                                        with(layoutParams as ViewGroup.MarginLayoutParams) {
                                            topMargin = resources.getDimensionPixelSize(R.dimen.margin_for_attach_remove)
                                            rightMargin = topMargin
                                            leftMargin = topMargin
                                            layoutParams = this
                                        }
                                    }
                                    with(view.findViewById<ImageView>(R.id.pollRemove)) {
                                        setImageDrawable(DecorDrawables.createAttachRemoveBadge(context))
                                        this.setVisible()
                                        setOnClickListener {
                                            viewModel.removeAttachment(attach)
                                        }
                                    }
                                    addView(view)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Carries only the target group under "TARGET_EXTRA", and passes requestCode through even
         * when it is null.
         */
        fun navigationTo(target: Group, requestCode: Int?): NavigationIntent {
            return NavigationIntent(CreatePostActivity::class.java, Bundle().apply {
                putParcelable("TARGET_EXTRA", target)
            }, requestCode = requestCode)
        }

        /**
         * "FILTER_ID_EXTRA" is always written, even as null, while "TARGET_EXTRA" is added only
         * for a non-null target. A reader therefore finds the target key missing rather than
         * holding null.
         */
        fun navigationTo(postCard: PostCard, target: Group?, filterId: String? = null): NavigationIntent {
            return NavigationIntent(CreatePostActivity::class.java, Bundle().apply {
                putParcelable("POST_EXTRA", postCard)
                putString("FILTER_ID_EXTRA", filterId)
                if (target != null) {
                    putParcelable("TARGET_EXTRA", target)
                }
            })
        }
    }
}
