/*
 * Shows up to ten audio attachments as a vertical stack of rows that are created once and reused.
 * The constructor inflates ten hidden rows, and setData fills and reveals as many as the list
 * needs and hides the rest.
 */
package ru.jalvaza.smm.presentation.view.postcard

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import ru.jalvaza.smm.R
import ru.jalvaza.smm.domain.model.attachment.Audio
import ru.jalvaza.smm.ui.dpToPx
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.inflateChild
import ru.jalvaza.smm.ui.setVisible

class AudioListView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        orientation = LinearLayout.VERTICAL
        val horizontalPadding = dpToPx(16f)
        setPadding(horizontalPadding, dpToPx(8f), horizontalPadding, 0)
        repeat(10) {
            val audioView = inflateChild(R.layout.include_post_audio)
            audioView.hide()
            addView(audioView)
        }
    }

    fun setData(audios: List<Audio>) {
        // Loops over the rows, not the audios. With 3 audios, rows 0–2 are shown and rows 3–9 are
        // hidden. Audios after the tenth are never displayed.
        for (index in 0 until childCount) {
            if (index < audios.size) {
                getChildAt(index).apply {
                    setVisible()
                    findViewById<TextView>(R.id.audioTitle).text = audios[index].artist
                    findViewById<TextView>(R.id.audioName).text = audios[index].title
                }
            } else {
                getChildAt(index).hide()
            }
        }
    }
}
