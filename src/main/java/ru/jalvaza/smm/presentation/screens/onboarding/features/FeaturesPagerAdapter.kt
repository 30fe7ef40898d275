/*
 * Supplies onboarding pages to a ViewPager, inflating one view per position and filling its title,
 * comment and image from that page's resource ids. The inflated view itself is the page key, so
 * isViewFromObject is an identity check and destroyItem removes that view. setItems replaces the
 * list and notifies the pager.
 */
package ru.jalvaza.smm.presentation.screens.onboarding.features

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import ru.jalvaza.smm.R
import ru.jalvaza.smm.presentation.screens.onboarding.OnBoardingPage
import ru.jalvaza.smm.ui.inflateChild

class FeaturesPagerAdapter : PagerAdapter() {

    private var items = emptyList<OnBoardingPage>()

    override fun getCount() = items.size

    /**
     * POSITION_NONE makes notifyDataSetChanged discard and rebuild every live page, so views never
     * keep content from the previous list.
     */
    override fun getItemPosition(`object`: Any) = PagerAdapter.POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = container.inflateChild(R.layout.item_features_page)
        items[position].run {
            view.findViewById<TextView>(R.id.featuresPageTitle).setText(titleRes)
            view.findViewById<TextView>(R.id.featuresPageComment).setText(commentRes)

            view.findViewById<ImageView>(R.id.featuresPageImage).setImageResource(imageRes)
        }

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any) = view == `object`

    fun setItems(value: List<OnBoardingPage>) {
        items = value
        notifyDataSetChanged()
    }
}
