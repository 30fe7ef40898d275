/*
 * Creates and binds the photo grid of a post. Each holder is a PhotosGroup flexbox that lays
 * photos out in rows, wraps them onto new rows and centers each row, placed 8 dp below the item
 * above. Binding hands the item's attaches to the group and reports a tapped photo as the item
 * paired with that photo.
 */
package ru.jalvaza.smm.feed.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import ru.jalvaza.smm.domain.model.attachment.Attachment
import ru.jalvaza.smm.recycler.delegate.AbstractAdapterDelegate
import ru.jalvaza.smm.presentation.view.postcard.PhotosGroup
import ru.jalvaza.smm.ui.dpToPx

class PhotosAdapter(
    private val clickAction: (Pair<PostItem, Attachment?>) -> Unit
) : AbstractAdapterDelegate<PostItem, PhotosAdapter.PhotosViewHolder>() {

    class PhotosViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun createViewHolder(parent: ViewGroup): PhotosViewHolder {
        return parent
            .let { PhotosGroup(it.context) }
            .apply {
                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { topMargin = dpToPx(8f) }
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.CENTER
            }.run { PhotosViewHolder(this) }

    }

    override fun bind(holder: PhotosViewHolder, item: PostItem, payloads: List<*>) {
        // Items of other types are ignored rather than bound.
        if (item !is PostItem.PhotosPostItem) return

        val photosGroup = holder.itemView as PhotosGroup
        photosGroup.setData(item.attaches)
        // Reassigned on each bind so a recycled holder reports the item it currently shows, not an
        // earlier one.
        photosGroup.clickAction = { photo -> clickAction(item to photo) }
    }

    override fun isForViewType(item: Any, items: List<Any>, position: Int): Boolean {
        return item is PostItem.PhotosPostItem
    }
}
