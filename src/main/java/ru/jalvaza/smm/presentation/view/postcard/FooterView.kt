/*
 * Shows a post's signer, ad mark and like, comment, share and view counts, plus four action
 * buttons whose visibility follows buttonTypes. The constructor inflates item_post_footer into
 * this view, finds each child by id and sets its tinted icon once. bind then fills the per-post
 * values and can be called again on a reused view. buttonTypes is set apart from bind: its setter
 * hides all four buttons and then shows one for each listed action. The four buttons are public,
 * so outside code can reach them directly.
 */
package ru.jalvaza.smm.presentation.view.postcard

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.jalvaza.smm.R
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.feed.adapter.PostFooterAction
import ru.jalvaza.smm.ui.getVectorDrawable
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.setDrawableLeft
import ru.jalvaza.smm.ui.setDrawableTop
import ru.jalvaza.smm.ui.setVisible

class FooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    private val signText: TextView
    private val adsLabel: TextView
    private val likesView: TextView
    private val commentsView: TextView
    private val sharesView: TextView
    private val viewsView: TextView
    val favoriteButton: TextView
    val copyButton: TextView
    val removeButton: TextView
    val shareButton: TextView

    var buttonTypes = emptyList<PostFooterAction>()
        set(value) {
            // Skips the hide/show pass when an equal list is set again, for example when a reused
            // row gets the same actions; Kotlin list equality compares contents, not identity.
            if (field == value) return
            field = value
            // All four are hidden first so that a button missing from the new list does not stay
            // visible from the previous value; a duplicate in the list just shows the same button
            // twice.
            favoriteButton.hide()
            copyButton.hide()
            removeButton.hide()
            shareButton.hide()
            value.forEach {
                when (it) {
                    PostFooterAction.FavoriteAction -> favoriteButton.setVisible()
                    PostFooterAction.CopyAction -> copyButton.setVisible()
                    PostFooterAction.ShareAction -> shareButton.setVisible()
                    PostFooterAction.RemoveAction -> removeButton.setVisible()
                }
            }
        }

    init {
        // Inflating into this layout makes the ids below children of this view, so every
        // findViewById call has to come after this line.
        inflate(context, R.layout.item_post_footer, this)

        signText = findViewById(R.id.footerSign)
        // The stats rows get the disabled text color with the icon to the left, while the action
        // buttons below get button_gray with the icon above the label.
        signText.setDrawableLeft(context.getVectorDrawable(R.drawable.ic_person, R.color.colorTextLightDisabled))

        adsLabel = findViewById(R.id.footerAds)
        adsLabel.setDrawableLeft(context.getVectorDrawable(R.drawable.ic_monetization, R.color.colorTextLightDisabled))

        likesView = findViewById(R.id.footerLikes)
        likesView.setDrawableLeft(context.getVectorDrawable(R.drawable.ic_favorite_black_18px, R.color.colorTextLightDisabled))

        commentsView = findViewById(R.id.footerComments)
        commentsView.setDrawableLeft(context.getVectorDrawable(R.drawable.ic_comment_black_18px, R.color.colorTextLightDisabled))

        sharesView = findViewById(R.id.footerSharesCount)
        sharesView.setDrawableLeft(context.getVectorDrawable(R.drawable.ic_share_black_18px, R.color.colorTextLightDisabled))

        viewsView = findViewById(R.id.footerViews)
        viewsView.setDrawableLeft(context.getVectorDrawable(R.drawable.ic_eye_black_24px, R.color.colorTextLightDisabled))

        favoriteButton = findViewById(R.id.footerFavorite)
        favoriteButton.setDrawableTop(context.getVectorDrawable(R.drawable.ic_turned_in_not_black_24px, R.color.button_gray))

        copyButton = findViewById(R.id.footerCopy)
        copyButton.setDrawableTop(context.getVectorDrawable(R.drawable.ic_content_copy_black_24px, R.color.button_gray))

        removeButton = findViewById(R.id.footerRemove)
        removeButton.setDrawableTop(context.getVectorDrawable(R.drawable.ic_delete, R.color.button_gray))

        shareButton = findViewById(R.id.footerShare)
        shareButton.setDrawableTop(context.getVectorDrawable(R.drawable.ic_share_black_24px, R.color.button_gray))
    }

    /**
     * Counts are printed with toString as they are, so 12500 shows as "12500". The favorite icon
     * passed in replaces the one set at construction on every bind.
     */
    fun bind(postCard: PostCard, iconFavorite: Drawable?) {
        likesView.text = postCard.likesCount.toString()
        commentsView.text = postCard.commentsCount.toString()
        sharesView.text = postCard.sharesCount.toString()
        viewsView.text = postCard.viewsCount.toString()
        favoriteButton.setDrawableTop(iconFavorite)
        // The signer row is hidden only for a null name; an empty string still counts as present
        // and shows the row with no text.
        signText.setVisible(postCard.signerName != null)
        signText.text = postCard.signerName
        // The ad label shows only when isAds is exactly 1; any other value, including other
        // nonzero ones, hides it.
        adsLabel.setVisible(postCard.isAds == 1)
    }
}
