/*
 * Renders Audio items in a RecyclerView as a delegate, each row showing the artist and title with
 * a remove control. isForViewType claims any item that is an Audio. Each holder makes its remove
 * view visible once, when it is created. Each bind then hooks that control to onRemoveClicked for
 * the row's item.
 */
package ru.jalvaza.smm.presentation.screens.post.create

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.jalvaza.smm.R
import ru.jalvaza.smm.recycler.delegate.AbstractAdapterDelegate
import ru.jalvaza.smm.domain.model.attachment.Audio
import ru.jalvaza.smm.ui.inflateChild
import ru.jalvaza.smm.ui.setVisible

class PostAudioAdapter(val onRemoveClicked: (Audio) -> Unit) : AbstractAdapterDelegate<Audio, PostAudioAdapter.AudioViewHolder>() {

    class AudioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val audioTitle = view.findViewById<TextView>(R.id.audioTitle)
        val audioName = view.findViewById<TextView>(R.id.audioName)
        val audioRemove = view.findViewById<View>(R.id.audioRemove)

        init {
            audioRemove.setVisible()
        }
    }

    override fun createViewHolder(parent: ViewGroup) = AudioViewHolder(parent.inflateChild(R.layout.include_post_audio))

    override fun bind(holder: AudioViewHolder, item: Audio, payloads: List<Any?>) {
        // The artist goes into the audioTitle view and the track title into audioName.
        holder.audioTitle.text = item.artist
        holder.audioName.text = item.title
        // Rebinding replaces the listener, so a recycled holder reports the item it currently
        // shows.
        holder.audioRemove.setOnClickListener { onRemoveClicked(item) }
    }

    override fun isForViewType(item: Any, items: List<Any>, position: Int) = item is Audio
}
