/*
 * Builds a post header in code, with no layout file: a 48dp circular avatar on the left, and a
 * one-line group name and a one-line date stacked to its right. The init block creates the three
 * children, starts font requests for both text views, and then calls layoutChildren to add them
 * and attach constraints. A horizontal guideline at half the height splits the two text lines.
 * Font requests go through the shared fontsHandler thread declared at the bottom, and each
 * callback sets the typeface once it arrives. bind only sets the avatar URL and the two strings,
 * so it can be repeated on a reused view.
 */
package ru.jalvaza.smm.presentation.view.postcard

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import androidx.core.view.updateLayoutParams
import ru.jalvaza.smm.R
import ru.jalvaza.smm.presentation.view.CustomImageView
import ru.jalvaza.smm.ui.dpToPx

class GroupHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    private val avatarView: CustomImageView
    private val titleView: TextView
    private val dateView: TextView

    init {
        // Generated ids are needed because ConstraintLayout constraints refer to views by id, and
        // these views are not inflated from XML.
        avatarView = CustomImageView(context).apply {
            id = View.generateViewId()
            circle = true
            // The 48dp size is set here in pixels, and layoutChildren later adds only constraints
            // to these same params.
            layoutParams = LayoutParams(dpToPx(48f), dpToPx(48f))
        }

        titleView = TextView(context).apply {
            id = View.generateViewId()
            ellipsize = TextUtils.TruncateAt.END
            setLines(1)
            isSingleLine = true
            setTextColor(ContextCompat.getColor(context, R.color.colorTextLight))
            textSize = 16f
            // Asks the Google Fonts provider for Roboto at weight 500 for the title, while the
            // date below asks for plain Roboto. The certs array lets the provider's signature be
            // checked.
            val fontRequest = FontRequest(
                    "com.google.android.gms.fonts",
                    "com.google.android.gms",
                    "name=Roboto&weight=500",
                    R.array.com_google_android_gms_fonts_certs
            )
            val callback = object : FontsContractCompat.FontRequestCallback() {
                override fun onTypefaceRetrieved(typeface: Typeface) {
                    setTypeface(typeface)
                }
            }
            // The requests of all headers run on one thread named "fonts". Until the callback
            // fires, the default typeface is shown. No failure callback is overridden, so the
            // default stays if the request fails.
            FontsContractCompat.requestFont(context, fontRequest, callback, fontsHandler)
        }

        // Set up like the title, but with 12sp text, a different color and regular-weight Roboto.
        dateView = TextView(context).apply {
            id = View.generateViewId()
            ellipsize = TextUtils.TruncateAt.END
            setLines(1)
            isSingleLine = true
            setTextColor(ContextCompat.getColor(context, R.color.colorTextLightLarge))
            textSize = 12f
            val fontRequest = FontRequest(
                    "com.google.android.gms.fonts",
                    "com.google.android.gms",
                    "name=Roboto",
                    R.array.com_google_android_gms_fonts_certs
            )
            val callback = object : FontsContractCompat.FontRequestCallback() {
                override fun onTypefaceRetrieved(typeface: Typeface) {
                    setTypeface(typeface)
                }
            }
            FontsContractCompat.requestFont(context, fontRequest, callback, fontsHandler)
        }

        // Must run after all three fields are assigned, because layoutChildren reads their ids.
        layoutChildren()
    }

    private fun layoutChildren() {
        // Views are added before their params are updated. For a child added without params,
        // ConstraintLayout supplies its own wrap-content LayoutParams, and updateLayoutParams
        // below casts to that type.
        addView(avatarView)
        addView(titleView)
        addView(dateView)
        // The title's bottom is pinned 1dp above this 50% line and the date's top 1dp below it, so
        // the two lines meet at the vertical middle of the header.
        val guideline = Guideline(context).apply {
            id = View.generateViewId()
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(1f)).apply {
                orientation = LayoutParams.HORIZONTAL
                guidePercent = .5f
            }
        }
        addView(guideline)

        avatarView.updateLayoutParams<LayoutParams>{
            // The avatar is pinned only to the top-left corner; its size comes from the 48dp
            // params set in init.
            topToTop = LayoutParams.PARENT_ID
            leftToLeft = LayoutParams.PARENT_ID
        }
        titleView.updateLayoutParams<LayoutParams>{
            rightToRight = LayoutParams.PARENT_ID
            leftToRight = avatarView.id
            bottomToTop = guideline.id
            bottomMargin = dpToPx(1f)
            leftMargin = dpToPx(16f)
            // With both left and right constraints set, a bias of 0 keeps the text against the
            // avatar side instead of centering it in the free space.
            horizontalBias = 0f
        }
        dateView.updateLayoutParams<LayoutParams> {
            rightToRight = LayoutParams.PARENT_ID
            leftToRight = avatarView.id
            topToBottom = guideline.id
            topMargin = dpToPx(1f)
            leftMargin = dpToPx(16f)
            horizontalBias = 0f
        }
    }

    /**
     * The date string is shown as given, so any formatting is done by the caller.
     */
    fun bind(avatarUrl: String?, groupName: String, date: String) {
        avatarView.loadUrl(avatarUrl)
        titleView.text = groupName
        dateView.text = date
    }
}

/**
 * One thread, started on first use, runs the font requests of every post header and repost view.
 */
internal val fontsHandler: Handler by lazy { Handler(HandlerThread("fonts").apply { start() }.looper) }
