/*
 * Text view that turns [club…|name] and [id…|name] markers into tappable names and shortens long
 * text behind a tap-to-expand label. setText keeps the link-converted text in originalText and a
 * shortened copy in displayedText, and applyText shows one of them depending on expanded. Taps on
 * names reach publicClickListener with the normalized id, and a tap on the label calls
 * toggleExpanded.
 */
package ru.jalvaza.smm.presentation.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import java.util.regex.Matcher
import java.util.regex.Pattern
import ru.jalvaza.smm.R

/**
 * TextView с поддержкой сворачиваемого линка c области [trimLength] и "кликабельных ссылок" в тексте
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private var bufferType: BufferType? = null

    var originalText: CharSequence = ""
        private set
    private var displayedText: CharSequence = ""
    /**
     * While this is true, the shortened displayedText is shown, and toggleExpanded flips to the
     * full originalText.
     */
    private var expanded = true
    /**
     * replaceLinks checks this for null because the base constructor can call the overridden
     * setText before this initializer has run.
     */
    private var linkPattern: Pattern? = Pattern.compile(LINK_PATTERN)

    var trimLength: Int =
        context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView).run {
            val length = getInt(R.styleable.ExpandableTextView_etv_trimLength, DEFAULT_TRIM_LENGTH)
            recycle()
            length
        }
        set(value) {
            field = value
            this.displayedText =
                buildTrimmedText(originalText)
            applyText()
        }

    var publicClickListener: ((String) -> Unit)? = null
        set

    init {
        // LinkMovementMethod is what lets ClickableSpans receive taps, and the transparent
        // highlight hides the tap background.
        this.movementMethod = LinkMovementMethod.getInstance()
        highlightColor = Color.TRANSPARENT
        // A text the base constructor set (from the layout) came before the initializers above,
        // which reset it: it is set again, so that it is kept and trimmed.
        setText(text, BufferType.NORMAL)
    }

    /**
     * Text longer than trimLength keeps characters 0 through trimLength, followed by ELLIPSIS and
     * the expand label. With a trimLength of 500, a 600-character text shows its first 501
     * characters.
     */
    private fun buildTrimmedText(sourceText: CharSequence) =
        if (originalText.length > trimLength) {
            SpannableStringBuilder(originalText, 0, trimLength + 1)
                .append(ELLIPSIS)
                .append(buildExpandLink())
        } else {
            originalText
        }

    /**
     * Removing the underline is the only change from the default link look. The span passes on the
     * normalized id, not the shown name.
     */
    private fun createLinkSpan(text: String, linkId: String): CharSequence {
        val clickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                publicClickListener?.invoke(linkId)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        return SpannableString(text).apply {
            setSpan(clickSpan, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun buildExpandLink(): Spannable {
        val expandSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                toggleExpanded()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        return SpannableString(EXPAND_LABEL).apply {
            setSpan(expandSpan, 0, EXPAND_LABEL.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Убирает "id" из идентификатора ссылки и заменяет "club" на "-".
     */
    private fun normalizeLinkId(normalizedId: String): String =
        normalizedId.replace("id", "").replace("club", "-")

    // Заменяет ссылки вида [id123|Имя] кликабельными спанами с текстом после "|"
    private fun replaceLinks(sourceText: CharSequence): CharSequence {
        val normalizedString = SpannableStringBuilder(sourceText)
        if (linkPattern == null) {
            linkPattern = Pattern.compile(LINK_PATTERN)
        }
        var matcher: Matcher = linkPattern!!.matcher(normalizedString)
        while (matcher.find()) {
            val group = matcher.group()
            val start = matcher.start()
            val end = matcher.end()

            var linkUrl: String? = null
            var linkName: String? = null

            // The pattern requires a '|', so separator is never -1. For example, "[id123|Имя]" gives the
            // span text "Имя" and the id "123".
            val separator = group.indexOfFirst { it == '|' }
            linkUrl = group.substring(1, separator)
            linkName = group.substring(separator + 1, group.length - 1)

            // For "[club42|Group]", normalizeLinkId turns "club42" into "-42" and the span shows
            // "Group".
            normalizedString.replace(
                start,
                end,
                createLinkSpan(linkName, normalizeLinkId(linkUrl))
            )
            // A new matcher restarts the search on the edited buffer, because the replacement
            // changes its length and offsets.
            matcher = linkPattern!!.matcher(normalizedString)
        }
        return normalizedString
    }

    private fun applyText() {
        // super.setText skips the override, which would otherwise re-parse the text and overwrite
        // originalText.
        super.setText(getDisplayableText(), bufferType)
    }

    private fun getDisplayableText() =
        if (expanded) displayedText else originalText

    fun toggleExpanded() {
        expanded = !expanded
        applyText()
    }

    override fun setText(text: CharSequence, type: BufferType) {
        // Links are replaced before trimming, so trimLength counts the shown names rather than the
        // raw markers.
        originalText = replaceLinks(text)
        displayedText = buildTrimmedText(originalText)
        // The buffer type is kept so that later redisplays from applyText reuse it.
        bufferType = type
        applyText()
    }

    companion object {
        private var DEFAULT_TRIM_LENGTH = 500
        /**
         * Matches "[", then one or more "club" or "id", any text without "|", "^" or "]", a "|", a
         * name without those characters, and a closing "]".
         */
        private var LINK_PATTERN = "\\[(club|id)+[^|^\\]]*\\|[^|^\\]]*\\]"
        private var ELLIPSIS = "...\n"
        private var EXPAND_LABEL = "Show more..."

    }
}
