/*
 * Feedback form screen: the toolbar done item reads email, subject and body from the inputs and
 * passes them to FeedbackViewModel.sendFeedback. The observed validation state shows or clears a
 * required-field error on the subject and body layouts. The view model comes from the provider in
 * createViewModel, and its observer is registered in onViewModelAttached.
 */
package ru.jalvaza.smm.presentation.screens.feedback

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.activity_feedback.*
import ru.jalvaza.smm.R
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.ui.loading.BaseLoadingActivity
import ru.jalvaza.smm.ui.InputUtils

class FeedbackActivity: BaseLoadingActivity<FeedbackViewModel>() {
    override fun createViewModel(vmProvider: ViewModelProvider): FeedbackViewModel =
            vmProvider[FeedbackViewModel::class.java]

    override fun onViewModelAttached(viewModel: FeedbackViewModel) {
        super.onViewModelAttached(viewModel)
        // Each emission updates both fields independently, so fixing one field clears only its own
        // error, and a null value is skipped by the safe call.
        viewModel.getValidationState().observe(this, Observer {
            it?.run {
                if (!it.isSubjectValid) {
                    feedbackSubjectLayout.isErrorEnabled = true
                    feedbackSubjectLayout.error = getString(R.string.required_field)
                } else {
                    feedbackSubjectLayout.error = ""
                    feedbackSubjectLayout.isErrorEnabled = false
                }

                if (!it.isBodyValid) {
                    feedbackBodyLayout.isErrorEnabled = true
                    feedbackBodyLayout.error = getString(R.string.required_field)
                } else {
                    feedbackBodyLayout.error = ""
                    feedbackBodyLayout.isErrorEnabled = false
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        setToolbar(R.string.feedback, R.drawable.ic_arrow_back_white_24px, toolbar)
        // Tapping the background hides the keyboard and moves the body cursor to its end, and
        // text!! throws if the body has no Editable.
        feedbackRoot.setOnClickListener {
            InputUtils.hideKeyboard(feedbackBody)
            feedbackBody.setSelection(feedbackBody.text!!.length)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_modal, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done)
            with(viewModel) {
                sendFeedback(feedbackEmail.text.toString(), feedbackSubject.text.toString(), feedbackBody.text.toString())
            }
        // The super result is returned for every item, done included, so the base class still sees
        // each selection.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun createScreenConfig() = NavigationIntent(FeedbackActivity::class.java)
    }
}
