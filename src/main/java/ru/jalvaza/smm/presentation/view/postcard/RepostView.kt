/*
 * Builds a compact repost header in code: a small icon, a round avatar, and two stacked lines for
 * a group name and a date. Each child is created in a property initializer with a generated id.
 * layoutViews then adds the children and places the two text lines above and below a horizontal
 * guideline. Both text views request Roboto fonts asynchronously and swap in the typeface when
 * their callback fires. After construction, bind is the only way content gets in.
 */
package ru.jalvaza.smm.presentation.view.postcard

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import ru.jalvaza.smm.R
import ru.jalvaza.smm.presentation.view.CustomImageView
import ru.jalvaza.smm.ui.dpToPx
import ru.jalvaza.smm.ui.getVectorDrawable

class RepostView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Property initializers run top to bottom, and avatarView reads this view's id. This
     * declaration must therefore stay above avatarView.
     */
    private val repostIcon = AppCompatImageView(context).apply {
        id = generateViewId()
        setImageDrawable(context.getVectorDrawable(R.drawable.ic_subdirectory, R.color.colorPrimary))
        // A constraint value of 0 is ConstraintLayout's parent id. The 16dp icon is centred
        // vertically, and with no horizontal constraint it sits at the left.
        layoutParams = ConstraintLayout.LayoutParams(dpToPx(16f), dpToPx(16f)).apply {
            topToTop = 0
            bottomToBottom = 0
        }
    }

    private val avatarView = CustomImageView(context).apply {
        id = generateViewId()
        circle = true
        layoutParams = ConstraintLayout.LayoutParams(dpToPx(36f), dpToPx(36f)).apply {
            topToTop = 0
            bottomToBottom = 0
            leftToRight = repostIcon.id
            leftMargin = dpToPx(4f)
        }
    }

    private val groupNameView = TextView(context).apply {
        id = generateViewId()
        ellipsize = TextUtils.TruncateAt.END
        setLines(1)
        setSingleLine(true)
        setTextColor(ContextCompat.getColor(context, R.color.colorTextLight))
        textSize = 13f
        // Medium-weight Roboto is requested from the Google Play services font provider. Until
        // MediumFontCallback receives it, the text uses the default typeface.
        FontRequest(
            "com.google.android.gms.fonts",
            "com.google.android.gms",
            "name=Roboto&weight=500",
            R.array.com_google_android_gms_fonts_certs
        ).let { fontRequest ->
            FontsContractCompat.requestFont(
                context,
                fontRequest,
                MediumFontCallback(this),
                fontsHandler
            )
        }
    }

    private val dateView = TextView(context).apply {
        id = generateViewId()
        ellipsize = TextUtils.TruncateAt.END
        setLines(1)
        setSingleLine(true)
        setTextColor(ContextCompat.getColor(context, R.color.colorTextLightLarge))
        textSize = 12f
        FontRequest(
            "com.google.android.gms.fonts",
            "com.google.android.gms",
            "name=Roboto",
            R.array.com_google_android_gms_fonts_certs
        ).let { fontRequest ->
            FontsContractCompat.requestFont(
                context,
                fontRequest,
                RegularFontCallback(this),
                fontsHandler
            )
        }
    }

    init {
        layoutViews()
    }

    private fun layoutViews() {
        addView(repostIcon)
        addView(avatarView)
        addView(groupNameView)
        addView(dateView)

        // Guideline at half height: group name sits above it, date below it
        val centerGuideline = Guideline(context).apply {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                dpToPx(1f)
            ).apply {
                orientation = ConstraintLayout.LayoutParams.HORIZONTAL
                guidePercent = 0.5f
            }
        }
        addView(centerGuideline)

        (groupNameView.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The name is constrained on both sides with horizontalBias 0. A name narrower than
            // the space between the avatar and the right edge therefore stays against the avatar
            // instead of centring.
            rightToRight = 0
            leftToRight = avatarView.id
            bottomToTop = centerGuideline.id
            horizontalBias = 0f
            // This 1dp bottom margin and the date's 1dp top margin leave a 2dp gap around the
            // guideline.
            bottomMargin = dpToPx(1f)
            leftMargin = dpToPx(12f)
            // Reassigning the edited params makes the view request a new layout with them.
            groupNameView.layoutParams = this
        }

        (dateView.layoutParams as ConstraintLayout.LayoutParams).apply {
            rightToRight = 0
            leftToRight = avatarView.id
            topToBottom = centerGuideline.id
            horizontalBias = 0f
            topMargin = dpToPx(1f)
            leftMargin = dpToPx(12f)
            dateView.layoutParams = this
        }
    }

    /**
     * url goes straight to CustomImageView.loadUrl and may be null. Every call replaces both
     * texts, so a reused view shows only the latest values.
     */
    fun bind(url: String?, groupName: String, date: String) {
        avatarView.loadUrl(url)
        groupNameView.text = groupName
        dateView.text = date
    }

    /**
     * Both callbacks only assign the retrieved typeface. Request failures are not overridden, so
     * after a failed request the view keeps its default typeface.
     */
    private class RegularFontCallback(private val view: TextView) : FontsContractCompat.FontRequestCallback() {
        override fun onTypefaceRetrieved(typeface: Typeface) {
            view.typeface = typeface
        }
    }

    private class MediumFontCallback(private val view: TextView) : FontsContractCompat.FontRequestCallback() {
        override fun onTypefaceRetrieved(typeface: Typeface) {
            view.typeface = typeface
        }
    }
}
