/*
 * Adapter delegate that renders each SkuDetailsWrapper as a subscription card. The period string
 * drives both the amount text and the Russian unit word, the description picks the discount label
 * colour, and a click hands the bound wrapper to itemClickAction.
 */
package ru.jalvaza.smm.presentation.screens.premium

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.jalvaza.smm.R
import ru.jalvaza.smm.recycler.delegate.AbstractAdapterDelegate
import ru.jalvaza.smm.domain.billing.SkuDetailsWrapper
import ru.jalvaza.smm.ui.getColorCompat
import ru.jalvaza.smm.ui.inflateChild
import ru.jalvaza.smm.ui.setVisible

/**
 * SKU-products subscription adapter.
 *
 * @property[itemClickAction] Action on items click
 */
class SubscriptionAdapter(
        private val itemClickAction: (SkuDetailsWrapper) -> Unit
) : AbstractAdapterDelegate<SkuDetailsWrapper, SubscriptionAdapter.ViewHolder>() {

    /**
     * Returns Russian time unit by code.
     *
     * @param[periodUnit] Period unit code
     *
     * @return Russian time unit
     */
    private fun formatPeriodUnit(periodUnit: String) = when {
        // Checks run in order: a period ending in W is a week whatever its number; otherwise only
        // the character at index 1 picks the form, e.g. "P3M" gives "месяца" and "P6M" gives
        // "месяцев". Strings shorter than two characters throw.
        periodUnit.last() == 'W' -> "неделя"
        periodUnit[1] == '1'     -> "месяц"
        periodUnit[1] == '3'     -> "месяца"
        else                     -> "месяцев"
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(
            view = parent.inflateChild(R.layout.item_subscription_card))

    /**
     * Matches on type alone; the list and position are not consulted.
     */
    override fun isForViewType(
            item: Any,
            items: List<Any>,
            position: Int
    ) = item is SkuDetailsWrapper

    override fun bind(holder: ViewHolder, item: SkuDetailsWrapper, payloads: List<Any?>) = with(holder) { with(item) {
        // Shows only the character at index 1, e.g. "P6M" yields "6", the same digit
        // formatPeriodUnit inspects.
        timeView.text = skuDetails.subscriptionPeriod[1].toString()
        timeUnitView.text = formatPeriodUnit(periodUnit = skuDetails.subscriptionPeriod)
        priceView.text = skuDetails.price
        discountView.text = skuDetails.description
        paidIconView.setVisible(isPurchased)
        itemView.context.apply {
            discountView.setTextColor(
                    when {
                        // Any case-insensitive "без" in the description selects the disabled
                        // colour; every other description, empty included, gets red.
                        skuDetails.description.contains(
                                /* other = */ "без", ignoreCase = true) -> getColorCompat(
                                R.color.colorTextLightDisabled)
                        else                     -> getColorCompat(R.color.redWeekDay)
                    })
        }
        // Here this is the SkuDetailsWrapper, and the listener is reset on every bind so a
        // recycled view reports its current item.
        itemView.setOnClickListener { itemClickAction(this) }
    } }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Card layout view.
         */
        private val cardLayout: View = view.findViewById(R.id.subscriptionCardLayout)

        /**
         * Time amount view.
         */
        val timeView: TextView = view.findViewById(R.id.subscriptionCardTime)

        /**
         * Time unit view.
         */
        val timeUnitView: TextView = view.findViewById(R.id.subscriptionCardTimeUnit)

        /**
         * Price view.
         */
        val priceView: TextView = view.findViewById(R.id.subscriptionCardPrice)

        /**
         * Discount label view.
         */
        val discountView: TextView = view.findViewById(R.id.subscriptionCardDiscount)

        /**
         * Paid icon view.
         */
        val paidIconView: View = view.findViewById(R.id.subscriptionCardPaidIcon)

    }

}
