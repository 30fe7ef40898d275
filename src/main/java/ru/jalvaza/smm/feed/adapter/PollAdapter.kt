/*
 * Creates and binds a post's poll block: the question, a description line giving the vote count
 * and whether the poll is open or anonymous, and the answers, which PollView draws from the whole
 * poll object.
 */
package ru.jalvaza.smm.feed.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.jalvaza.smm.R
import ru.jalvaza.smm.recycler.delegate.AbstractAdapterDelegate
import ru.jalvaza.smm.presentation.view.postcard.PollView
import ru.jalvaza.smm.ui.inflateChild

class PollAdapter : AbstractAdapterDelegate<PostItem, PollAdapter.PollViewHolder>() {

    class PollViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.pollTitle)
        val description: TextView = view.findViewById(R.id.pollDescription)
        val answers: PollView = view.findViewById(R.id.pollAnswers)
    }

    override fun createViewHolder(parent: ViewGroup): PollViewHolder {
        return parent.inflateChild(R.layout.include_post_poll)
            .run { PollViewHolder(this) }
    }

    override fun bind(holder: PollViewHolder, item: PostItem, payloads: List<*>) {
        if (item !is PostItem.PollPostItem) return

        val poll = item.poll
        val ctx = holder.itemView.context
        holder.title.text = poll.question
        // The vote count both picks the plural form and fills its placeholder. For example, 3
        // votes selects the quantity form for 3 and formats 3 into it.
        val votes = ctx.resources.getQuantityString(R.plurals.votes_count, poll.votes.toInt(), poll.votes)
        // Only anonymous == 0 counts as open; any other value is treated as anonymous.
        val pollType = if (poll.anonymous == 0) {
            ctx.getString(R.string.open_poll, votes)
        } else {
            ctx.getString(R.string.anonym_poll, votes)
        }
        holder.description.text = pollType
        holder.answers.setData(poll)
    }

    override fun isForViewType(item: Any, items: List<Any>, position: Int): Boolean {
        return item is PostItem.PollPostItem
    }
}
