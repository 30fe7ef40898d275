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

import dagger.android.g.f_2

import ru.jalvaza.smm.App
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ResourceIds
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.core.base.SchedulerTransformers
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.hideKeyboard
import ru.jalvaza.smm.ui.makeInvisible
import ru.jalvaza.smm.ui.setVisible
import ru.jalvaza.smm.ui.tint

abstract class BaseProgressDialog : f_2() {

    private lateinit var titleView: TextView
    private lateinit var contentView: View
    private val progressState = SchedulerTransformers()
    private val transparentBackground = ColorDrawable(Color.TRANSPARENT)
    private var backgroundDrawable: Drawable? = null
    private val disposables = g.a.b0.b()
    private lateinit var analyticsManager: TrackerHub

    abstract fun initViews()

    abstract fun findView(id: Int): View?

    protected abstract fun getLayoutId(): Int

    protected fun getProgressState() = progressState

    /**
     * The default listener calls q0(). Pass null to add a button without a click listener.
     */
    protected fun addButton(titleId: Int, listener: ((View) -> Unit)? = { q0() }): Button =
        addButton(getString(titleId), listener)

    protected fun cancelDisposables() {
        disposables.a()
    }

    override fun V() {
        super.V()
        initViews()
    }

    override fun Z() {
        super.Z()
        val screenName = this::class.java.simpleName
        analyticsManager.tracker.trackScreenView(screenName)
    }

    /**
     * Final so every subclass is wrapped in dialog_progress. With attachToRoot true, inflate
     * returns the dialogProgressBody container, so contentView is that container and not the root
     * of the subclass layout.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dialogView = inflater.inflate(R.layout.dialog_progress, container, false) as ViewGroup
        val contentId = getLayoutId()
        contentView = inflater.inflate(
            contentId,
            dialogView.findViewById(R.id.dialogProgressBody),
            true
        )
        // titleView is set only here, so setTitle before onCreateView throws.
        titleView = dialogView.findViewById(R.id.dialogProgressTitle)
        return dialogView
    }

    protected fun addButton(title: String, listener: ((View) -> Unit)?): Button {
        val button = Button(r())
        button.text = title
        // A null listener clears any click listener on the button.
        button.setOnClickListener(listener?.let { FunctionClickListener(listener) })
        (findView(ResourceIds.dialogProgressButtons) as LinearLayout).addView(button)
        (findView(ResourceIds.dialogProgressButtons) as LinearLayout).setVisible()
        return button
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved so hideProgress can restore the background after showProgress makes the window
        // transparent. It stays null until this runs.
        backgroundDrawable = dialog?.window?.decorView?.background
        (findView(ResourceIds.dialogProgressLoader) as ProgressBar).apply {
            val drawable = indeterminateDrawable.tint(Color.WHITE)
            indeterminateDrawable = drawable
        }
    }

    protected fun addDisposable(disposable: g.a.b0.c_2) {
        disposables.c(disposable)
    }

    override fun c(savedInstanceState: Bundle?) {
        super.c(savedInstanceState)
        // analyticsManager is assigned here, and this must run before Z() reads it.
        analyticsManager = App.getRoot(requireNotNull(r())).getComponent().getTrackerHub()
    }

    protected fun setTitle(title: String?) {
        titleView.text = title
        // Only null hides the title. An empty string keeps the view visible.
        titleView.visibility = title?.let { View.VISIBLE } ?: View.GONE
    }

    protected fun showProgress() {
        (findView(ResourceIds.dialogProgressLoader) as ProgressBar).setVisible()
        (findView(ResourceIds.dialogProgressContent) as LinearLayout).makeInvisible()
        // The window is transparent while only the loader is shown.
        dialog?.window?.setBackgroundDrawable(transparentBackground)
        hideKeyboard(K())
    }

    protected fun hideProgress() {
        (findView(ResourceIds.dialogProgressLoader) as ProgressBar).hide()
        (findView(ResourceIds.dialogProgressContent) as LinearLayout).setVisible()
        dialog?.window?.setBackgroundDrawable(backgroundDrawable)
    }
}
