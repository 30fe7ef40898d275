/*
 * Pager adapter that inflates one page per PremiumFeature and fills the title, subtitle and icon
 * from the feature's resource ids. The page view itself is the key object handed to ViewPager.
 * setItems swaps the list and makes every page rebuild.
 */
package ru.jalvaza.smm.presentation.screens.premium

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ResourceIds

class PremiumPagerAdapter : PagerAdapter() {

    private var items: List<PremiumFeature> = ArrayList()

    /**
     * The identity check holds because instantiateItem returns the inflated view as its key.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items[position]
        val inflater = LayoutInflater.from(container.context)
        val view: View = inflater.inflate(R.layout.part_premium_item, container, false)
        val textViewTitle = view.findViewById<TextView>(ResourceIds.partPremiumItemTitle)
        view.findViewById<TextView>(ResourceIds.partPremiumItemSubtitle).setText(item.subtitleRes)
        textViewTitle.setText(item.titleRes)
        view.findViewById<AppCompatImageView>(ResourceIds.partPremiumItemIcon).setImageResource(item.iconRes)
        // The adapter, not the inflater, attaches the page, since inflate was told not to attach
        // it.
        container.addView(view)
        return view
    }

    fun setItems(items: List<PremiumFeature>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)

    override fun getCount() = items.size

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes ViewPager destroy and re-create every page after
        // notifyDataSetChanged, so new items show even at unchanged positions.
        return PagerAdapter.POSITION_NONE
    }
}
