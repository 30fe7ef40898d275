/*
 * Lays out up to ten photo or video attachments in a flexbox grid, using a fixed pool of ten
 * PhotoItemView children that are created once and reused. setData shows as many children as there
 * are attachments, hides the rest, binds each shown child and sends its clicks to clickAction; any
 * attachment past the tenth is ignored. Each PhotoItemView inflates item_post_image and fills the
 * preview, play icon, duration and remove button by attachment type. It then sets its
 * flexBasisPercent from its index and the total count, which forms the row pattern.
 */
package ru.jalvaza.smm.presentation.view.postcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.flexbox.AlignSelf
import com.google.android.flexbox.FlexboxLayout
import ru.jalvaza.smm.R
import ru.jalvaza.smm.domain.model.attachment.Attachment
import ru.jalvaza.smm.domain.model.attachment.Video
import ru.jalvaza.smm.presentation.view.CustomImageView
import ru.jalvaza.smm.ui.dpToPx
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.setVisible

class PhotosGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FlexboxLayout(context, attrs, defStyleAttr) {

    /**
     * (0..9) is inclusive, so the pool holds ten views, and that number caps how many attachments
     * are shown.
     */
    private val itemViews = (0..9).map { PhotoItemView(context) }
    var clickAction: ((Attachment) -> Unit)? = null

    init {
        // All children start hidden, so the group shows nothing until setData. Adding them to a
        // FlexboxLayout gives them the FlexboxLayout.LayoutParams that PhotoItemView.bind later
        // casts.
        itemViews.forEach {
            it.hide()
            addView(it)
        }
    }

    fun setData(attaches: List<Attachment>) {
        itemViews.forEachIndexed { i, view ->
            if (i < attaches.size) {
                view.setVisible()
            } else {
                view.hide()
            }
        }
        attaches.forEachIndexed { i, attachment ->
            if (i < itemViews.size) {
                itemViews[i].bind(attachment, i, attaches.size)
                // The listener is replaced on every call and captures the current attachment, so a
                // reused view never reports an old one. clickAction is read at click time, so it
                // may be set after setData.
                itemViews[i].setOnClickListener {
                    clickAction?.invoke(attachment)
                }
            }
        }
    }

    class PhotoItemView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
        : FrameLayout(context, attrs, defStyleAttr) {

        private val playIcon: ImageView
        private val previewView: CustomImageView
        private val timeLabel: TextView
        private val removeButton: View
        /**
         * Read only inside bind, so it must already be set when bind runs for a video to get a
         * remove button.
         */
        var attachRemoveAction: ((Video) -> Unit)? = null

        init {
            LayoutInflater.from(context).inflate(R.layout.item_post_image, this)
            // In init the view has no parent yet, so rootView is this view and the lookups search
            // its own inflated children.
            playIcon = rootView.findViewById(R.id.postImagePlayIcon)
            previewView = rootView.findViewById(R.id.postImagePreview)
            timeLabel = rootView.findViewById(R.id.postImageTime)
            removeButton = rootView.findViewById(R.id.postImageRemove)
            // A 1dp padding on every side leaves a 2dp gap between neighbouring items.
            val padding = dpToPx(1f)
            setPadding(padding, padding, padding, padding)
        }

        /**
         * Returns the share of the row width used as flexBasisPercent. With count 4, index 0 gets
         * 1.0 (a full row) and indices 1 to 3 get 0.333333 each. With count 5, indices 0 and 1 get
         * 0.5 and indices 2 to 4 get 0.333333, giving two items and then three. Any index from 5
         * on gets 0.25.
         */
        private fun aspectRatio(index: Int, count: Int): Float = when (index) {
            0 -> when (count) {
                1, 3, 4, 7, 8 -> 1.0f
                else -> 0.5f
            }
            1 -> when (count) {
                4, 8 -> 0.333333f
                else -> 0.5f
            }
            2 -> when (count) {
                3, 7 -> 0.5f
                4, 5, 8, 9 -> 0.333333f
                else -> 0.25f
            }
            3 -> when (count) {
                4, 5, 8, 9 -> 0.333333f
                else -> 0.25f
            }
            4 -> when (count) {
                5, 9 -> 0.333333f
                else -> 0.25f
            }
            else -> 0.25f
        }

        fun bind(item: Attachment, index: Int, count: Int) {
            when (item.type) {
                "video" -> {
                    playIcon.setVisible()
                    timeLabel.setVisible()
                    item.video?.let { video ->
                        attachRemoveAction?.let { action ->
                            removeButton.setVisible()
                            removeButton.setOnClickListener {
                                action(video)
                            }
                        }
                        // The duration is split into a quotient and remainder by 60, so a duration
                        // of 125 passes 2 and 5 to the video_time format.
                        timeLabel.text = context.getString(R.string.video_time, video.duration / 60, video.duration % 60)
                    }
                    item.video?.let { previewView.setImageUrl(it.photo_320, it.width, it.height) }
                }
                else -> {
                    // The video-only widgets are hidden here because a reused view may have shown
                    // a video before.
                    removeButton.hide()
                    playIcon.hide()
                    timeLabel.hide()
                    item.photo?.let { photo -> previewView.setImageUrl(photo.photo_604, photo.width, photo.height) }
                }
            }
            // The cast holds because PhotosGroup added this view to a FlexboxLayout. STRETCH gives
            // every item in a row the height of that row.
            layoutParams = (layoutParams as FlexboxLayout.LayoutParams).apply {
                width = FlexboxLayout.LayoutParams.WRAP_CONTENT
                height = FlexboxLayout.LayoutParams.WRAP_CONTENT
                alignSelf = AlignSelf.STRETCH
                flexBasisPercent = aspectRatio(index, count)
            }
        }
    }
}
