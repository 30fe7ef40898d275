/*
 * Supplies the list adapter with a row type for ad items. isForViewType claims only
 * PostItem.AdmobItem entries, and createViewHolder inflates the ad layout and wraps it in
 * AdmobViewHolder. The holder looks up the title, body, link title, call-to-action, icon and
 * choices views once, so later code can fill them. Two helpers come with it: a hierarchy listener
 * that makes each ImageView added to a container adjust its bounds, and a click listener that does
 * nothing.
 */
package ru.jalvaza.smm.presentation.screens.filter.detail

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.formats.MediaView
import ru.jalvaza.smm.R
import ru.jalvaza.smm.feed.adapter.PostItem
import ru.jalvaza.smm.presentation.view.CustomImageView
import ru.jalvaza.smm.recycler.delegate.AbstractAdapterDelegate
import ru.jalvaza.smm.ui.inflateChild

/**
 * Рекламный блок AdMob в списке
 */
class AdmobDelegate : AbstractAdapterDelegate<PostItem.AdmobItem, AdmobDelegate.AdmobViewHolder>() {

    override fun bind(holder: AdmobViewHolder, item: PostItem.AdmobItem, payloads: List<Any?>) {
    }

    /**
     * Tags the inflated row with the fixed string "DIVIDER_TAG" so code that inspects view tags
     * can recognise it. The holder then resolves every child view once here, not on each bind.
     */
    override fun createViewHolder(parent: ViewGroup): AdmobViewHolder {
        val view = parent.inflateChild(R.layout.item_admob_content)

        view.tag = "DIVIDER_TAG"
        return AdmobViewHolder(view)
    }

    /**
     * Decides by item class alone. The item list and position are ignored, so every AdmobItem in
     * any slot gets this row type.
     */
    override fun isForViewType(item: Any, items: List<Any>, position: Int): Boolean =
            item is PostItem.AdmobItem

    class AdmobViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The lookup result is thrown away. The cast only makes holder creation fail at once if
         * nativeAdmobMedia is absent or is not a MediaView.
         */
        init {
            // разметка обязана содержать MediaView
            view.findViewById<View>(R.id.nativeAdmobMedia) as MediaView
        }

        /**
         * Each cast throws while the holder is being built if its id is missing or has another
         * view type, so these ids and their types must match item_admob_content.
         */
        val titleView = view.findViewById<View>(R.id.admobContentTitle) as TextView
        val bodyView = view.findViewById<View>(R.id.admobContentText) as TextView
        val linkTitleView = view.findViewById<View>(R.id.linkTitle) as TextView
        val ctaButton = view.findViewById<View>(R.id.admobCallToAction) as Button
        val iconView = view.findViewById<View>(R.id.nativeAdmobIcon) as CustomImageView
        val choicesContainer = view.findViewById<View>(R.id.admobChoicesContainer) as LinearLayout
    }

    /**
     * [OnHierarchyChangeListener], для адаптации дочерней [ImageView]
     */
    class ChildImageAdjuster : ViewGroup.OnHierarchyChangeListener {

        /**
         * The safe cast skips children that are not ImageView. An ImageView gets adjustViewBounds
         * so it keeps its aspect ratio inside the container. Removing a child undoes nothing.
         */
        override fun onChildViewAdded(parent: View?, child: View?) {
            (child as? ImageView)?.adjustViewBounds = true
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {
        }
    }

    /**
     * Пустышка [View.OnClickListener].
     */
    object NoOpClickListener : View.OnClickListener {

        /**
         * Consumes the click without any action or side effect.
         */
        override fun onClick(v: View?) {
        }
    }
}
