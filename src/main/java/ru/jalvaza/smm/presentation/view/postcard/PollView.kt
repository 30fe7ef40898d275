/*
 * Renders a poll's answers as a vertical list of up to ten reusable rows, with a divider drawable
 * between them. The rows are inflated and hidden once during construction. setData walks every row
 * and fills one row per answer with its text, its formatted rate and a progress value measured
 * against the poll's total votes. It hides the rows that are left over.
 */
package ru.jalvaza.smm.presentation.view.postcard

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import ru.jalvaza.smm.R
import ru.jalvaza.smm.domain.w.f.attachments.Poll
import ru.jalvaza.smm.presentation.view.ProgressBar
import ru.jalvaza.smm.ui.getDrawableCompat
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.inflateChild
import ru.jalvaza.smm.ui.setVisible

class PollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        orientation = VERTICAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = context.getDrawableCompat(R.drawable.poll_answer_divider)
        repeat(10) {
            val pollAnswerView = inflateChild(R.layout.include_poll_answer)
            pollAnswerView.hide()
            addView(pollAnswerView)
        }
    }

    fun setData(poll: Poll) {
        // Hiding the extra rows means a longer poll bound earlier leaves no stale answers. With 4
        // answers, rows 0–3 are filled and rows 4–9 are hidden. Answers after the tenth are
        // dropped.
        repeat(childCount) { index ->
            if (index < poll.answers.size) {
                getChildAt(index).apply {
                    setVisible()
                    val answer = poll.answers[index]
                    findViewById<TextView>(R.id.pollAnswerName).text = answer.text
                    findViewById<TextView>(R.id.pollAnswerPercent).text =
                        context.getString(R.string.anonym_answer_percent, answer.rate)
                    // The first argument is this answer's own vote count. The second is the
                    // poll-wide total, narrowed to Int.
                    findViewById<ProgressBar>(R.id.pollAnswerProgress).setProgress(
                        answer.votes,
                        poll.votes.toInt()
                    )
                }
            } else {
                getChildAt(index).hide()
            }
        }
    }

}
