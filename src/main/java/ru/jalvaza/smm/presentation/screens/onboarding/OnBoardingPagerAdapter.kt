/*
 * Builds one view per entry in pages from a shared page layout and fills in its title and comment
 * text. The final position shows a logo drawable above the text instead of the page image. Every
 * other position hides the logo and shows its own image. Assigning pages calls
 * notifyDataSetChanged, and POSITION_NONE makes the ViewPager rebuild every page. This keeps the
 * logo on the right page when the list shrinks.
 */
package ru.jalvaza.smm.presentation.screens.onboarding

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ui.getVectorDrawable
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.inflateChild
import ru.jalvaza.smm.ui.setDrawableTop
import ru.jalvaza.smm.ui.setVisible

class OnBoardingPagerAdapter : PagerAdapter() {
    var pages: List<OnBoardingPage> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getCount(): Int = pages.size

    /**
     * Marks every existing page as stale, so a new list is drawn from scratch rather than reusing
     * views.
     */
    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE

    /**
     * instantiateItem returns the page view itself as its key, so identity is a view comparison.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page: View = container.inflateChild(R.layout.include_onboarding_page)
        val model: OnBoardingPage = pages.get(position)
        page.findViewById<TextView>(R.id.onboardingPageTitle).setText(model.titleRes)
        page.findViewById<TextView>(R.id.onboardingPageComment).setText(model.commentRes)
        // The test uses the current count, so with a one-page list, position 0 gets the logo.
        if (position == getCount() - 1) {
            page.findViewById<View>(R.id.onboardingPageImage).hide()
            val logo = page.findViewById<TextView>(R.id.onboardingPageLogo)
            logo.setVisible()
            logo.setDrawableTop(logo.context.getVectorDrawable(R.drawable.ic_onboarding_icon))
        } else {
            page.findViewById<View>(R.id.onboardingPageLogo).hide()
            page.findViewById<View>(R.id.onboardingPageImage).setVisible()
            // Only pages other than the last use imageRes.
            page.findViewById<ImageView>(R.id.onboardingPageImage).setImageResource(model.imageRes)
        }
        // The view must be added to the container before it is returned; destroyItem removes it
        // again.
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

}
