/*
 * Base dialog fragment that wraps a subclass layout in a shared frame with a title, a loader and a
 * row of buttons. onCreateView builds the frame and inserts the subclass content, and
 * onViewCreated saves the window background and tints the loader. initViews runs on every onStart.
 * showProgress and hideProgress swap the content for the loader, and the window background for a
 * transparent one, and back again. The fragment also records a screen view on each resume and
 * holds RxJava disposables that subclasses can clear.
 */
package ru.jalvaza.smm.ui.progress

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import dagger.android.support.DaggerAppCompatDialogFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import ru.jalvaza.smm.App
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ResourceIds
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.core.base.SchedulerTransformers
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.InputUtils
import ru.jalvaza.smm.ui.makeInvisible
import ru.jalvaza.smm.ui.setVisible
import ru.jalvaza.smm.ui.tint

abstract class BaseProgressDialog : DaggerAppCompatDialogFragment() {

    private lateinit var titleView: TextView
    private lateinit var contentView: View
    private val progressState = SchedulerTransformers()
    private val transparentBackground = ColorDrawable(Color.TRANSPARENT)
    /**
     * Window background captured in onViewCreated and restored by hideProgress; it stays null if
     * the window had none.
     */
    private var backgroundDrawable: Drawable? = null
    private val disposables = CompositeDisposable()
    private lateinit var analyticsManager: TrackerHub

    open fun initViews() = Unit

    open fun findView(id: Int): View? = view?.findViewById(id)

    protected abstract fun getLayoutId(): Int

    protected fun getProgressState() = progressState

    /**
     * The default listener calls dismiss(). Pass null to add a button without a click listener.
     */
    protected fun addButton(titleId: Int, listener: ((View) -> Unit)? = { dismiss() }): Button =
        addButton(getString(titleId), listener)

    protected fun cancelDisposables() {
        // clear disposes every held subscription but leaves the container usable for later
        // addDisposable calls.
        disposables.clear()
    }

    override fun onStart() {
        super.onStart()
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Taken from the runtime class, so each subclass reports under its own name.
        val screenName = this::class.java.simpleName
        analyticsManager.tracker.trackScreenView(screenName)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dialogView = inflater.inflate(R.layout.dialog_progress, container, false) as ViewGroup
        val contentId = getLayoutId()
        // Because attachToRoot is true, inflate returns the dialogProgressBody container itself,
        // not the root of the subclass layout.
        contentView = inflater.inflate(
            contentId,
            dialogView.findViewById(R.id.dialogProgressBody),
            true
        )
        titleView = dialogView.findViewById(R.id.dialogProgressTitle)
        return dialogView
    }

    /**
     * findView goes through view, so this works only after onCreateView has returned a view.
     */
    protected fun addButton(title: String, listener: ((View) -> Unit)?): Button {
        val button = Button(requireContext())
        button.text = title
        // A null listener clears the click listener, so the button is added but does nothing when
        // tapped.
        button.setOnClickListener(listener?.let { FunctionClickListener(listener) })
        (findView(ResourceIds.dialogProgressButtons) as LinearLayout).addView(button)
        findView(ResourceIds.dialogProgressButtons).setVisible()
        return button
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backgroundDrawable = dialog?.window?.decorView?.background
        (findView(ResourceIds.dialogProgressLoader) as ProgressBar).apply {
            indeterminateDrawable = indeterminateDrawable.tint(Color.WHITE)
        }
    }

    protected fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // analyticsManager is assigned here, and this must run before onResume() reads it.
        analyticsManager = App.from(requireNotNull(context)).component.getAnalyticsManager()
    }

    protected fun setTitle(title: String?) {
        titleView.text = title
        // A null title hides the view entirely; an empty string still leaves it visible.
        titleView.visibility = title?.let { View.VISIBLE } ?: View.GONE
    }

    /**
     * Shows the loader, hides the content, makes the window transparent and closes the keyboard;
     * hideProgress reverses the visual steps.
     */
    protected fun showProgress() {
        findView(ResourceIds.dialogProgressLoader).setVisible()
        findView(ResourceIds.dialogProgressContent).makeInvisible()
        dialog?.window?.setBackgroundDrawable(transparentBackground)
        InputUtils.hideKeyboard(view)
    }

    protected fun setButtonsEnabled(enabled: Boolean) {
        val buttons = findView(ResourceIds.dialogProgressButtons) as LinearLayout
        for (i in 0 until buttons.childCount) {
            // Covers each button added with addButton, because every one of them is added as a
            // child of this container.
            buttons.getChildAt(i).isEnabled = enabled
        }
    }

    protected fun hideProgress() {
        findView(ResourceIds.dialogProgressLoader).hide()
        findView(ResourceIds.dialogProgressContent).setVisible()
        dialog?.window?.setBackgroundDrawable(backgroundDrawable)
    }
}
