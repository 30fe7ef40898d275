/*
 * Shows the premium offer: a pager of feature pages, a two-column grid of subscriptions and a
 * one-time purchase button. All of these are fed by LiveData from PremiumViewModel. onCreate
 * builds the views and adapters; once the view model is attached, periods fills the pager and
 * products fills the grid and buttons. Every purchase goes through PurchaseLauncher, and the
 * feature passed to createScreen selects the first pager page shown.
 */
package ru.jalvaza.smm.presentation.screens.premium

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.BillingClient
import javax.inject.Inject
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ResourceIds
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.recycler.delegate.AdapterDelegatesManager
import ru.jalvaza.smm.recycler.delegate.DelegatingAdapter
import ru.jalvaza.smm.ui.loading.BaseLoadingActivity
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.domain.billing.PurchaseLauncher
import ru.jalvaza.smm.domain.billing.SkuDetailsWrapper
import ru.jalvaza.smm.injection.UnsafeLazy
import ru.jalvaza.smm.presentation.view.ViewPagerIndicator
import ru.jalvaza.smm.ui.setVisible
import kotlin.reflect.KProperty

class PremiumActivity : BaseLoadingActivity<PremiumViewModel>() {

    // Feature type read from the launching intent's extras
    private val featureType by UnsafeLazy<Activity, PremiumFeature?> { thisRef: Activity, property: KProperty<*> ->
        val key: String? = "FEATURE_TYPE_ARG"
        val defaultValue: PremiumFeature? = null
        val name = key ?: property.name
        // Reads the extra on first access; a missing bundle or key falls back to null, so no page
        // is preselected.
        val value = thisRef.intent.extras?.get(name) ?: defaultValue
        // A non-null value of another type throws ClassCastException instead of being treated as
        // absent.
        if (value != null && value !is PremiumFeature) {
            throw ClassCastException("Property for $name has different class type")
        }
        value as PremiumFeature?
    }
    @Inject
    lateinit var startPurchaseFlowUseCase: PurchaseLauncher
    @Inject
    lateinit var analyticsManager: TrackerHub
    private lateinit var adapter: PremiumPagerAdapter
    /**
     * Delegate manager for the subscriptions grid; the purchase-click delegate is added in
     * onCreate.
     */
    private val skuSelectionSubject = AdapterDelegatesManager()
    /**
     * Grid adapter whose items are replaced by SubscriptionsObserver each time products changes.
     */
    private val subscriptionsAdapter = DelegatingAdapter(skuSelectionSubject)

    companion object {
        // The extra key must match the one featureType reads. A null feature opens the pager
        // without choosing a page.
        fun createScreen(featureType: PremiumFeature? = null): NavigationIntent {
            return NavigationIntent(PremiumActivity::class.java, extras = Bundle().apply {
                putParcelable("FEATURE_TYPE_ARG", featureType)
            })
        }
    }

    override fun createViewModel(vmProvider: ViewModelProvider): PremiumViewModel {
        return vmProvider.get(PremiumViewModel::class.java)
    }

    override fun onViewModelAttached(viewModel: PremiumViewModel) {
        super.onViewModelAttached(viewModel)
        // Products drive both the subscriptions grid and the all-time and manage buttons.
        viewModel.products.observe(this, SubscriptionsObserver(this, viewModel))
        viewModel.periods.observe(this, Observer {
            // Uses the lateinit adapter, so onCreate must have assigned it before periods first
            // emits.
            if (it != null) {
                adapter.setItems(it)

                // Open the page of the requested feature
                val featureType = featureType
                if (featureType != null) {
                    // indexOf matches because each PremiumFeature case is a singleton that
                    // unparcels to the same instance. Passing false jumps to the page without a
                    // scroll animation.
                    val item = it.indexOf(featureType)
                    findViewById<ViewPager>(ResourceIds.premiumPager).setCurrentItem(item, false)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)
        // The close icon behaves exactly like the back button.
        findViewById<AppCompatImageView>(ResourceIds.premiumClose).setOnClickListener { onBackPressed() }

        adapter = PremiumPagerAdapter()
        val pager = findViewById<ViewPager>(ResourceIds.premiumPager)
        pager.adapter = adapter
        val pagerIndicator = findViewById<ViewPagerIndicator>(ResourceIds.premiumPagerIndicator)
        // The indicator is bound to the same pager that holds the feature pages.
        pagerIndicator.setViewPager(findViewById<ViewPager>(ResourceIds.premiumPager))

        // Tapping a subscription tile logs its SKU and starts the billing flow for that SKU's
        // details from this activity.
        skuSelectionSubject.addDelegate(SubscriptionAdapter {
            val sku = it.skuDetails.sku
            analyticsManager.tracker.trackSubscriptionCancel(sku)
            startPurchaseFlowUseCase.launchPurchaseFlow(this, it.skuDetails)
        })
        val subscriptionsList = findViewById<RecyclerView>(ResourceIds.premiumSubscriptionsList)
        subscriptionsList.isNestedScrollingEnabled = false
        // Two columns, so, for example, three subscriptions fill two rows.
        subscriptionsList.layoutManager = GridLayoutManager(this, 2)
        subscriptionsList.adapter = subscriptionsAdapter
    }

    /**
     * Splits the product list by SKU type. Example: monthly SUBS unpaid, yearly SUBS paid, one
     * INAPP unpaid gives a grid of two tiles, a visible all-time button with the INAPP price, and
     * a visible manage button.
     */
    private class SubscriptionsObserver(private val activity: PremiumActivity, private val viewModel: PremiumViewModel) : Observer<List<SkuDetailsWrapper>> {
        override fun onChanged(products: List<SkuDetailsWrapper>?) {
            if (products != null) {
                val skuDetailsItems = products.filter { skuDetailsWrapper -> skuDetailsWrapper.skuDetails.type == BillingClient.SkuType.SUBS }
                activity.subscriptionsAdapter.setItems(skuDetailsItems)

                // Only the first INAPP product is used; with none, the all-time button keeps its
                // layout state and has no click handler.
                val productForPurchase = products.firstOrNull { skuDetailsWrapper -> skuDetailsWrapper.skuDetails.type == BillingClient.SkuType.INAPP }
                if (productForPurchase != null) {
                    val skuDetails = productForPurchase.skuDetails
                    // Hidden once the one-time product is owned, but still labelled and wired.
                    activity.findViewById<Button>(ResourceIds.premiumAllTime).setVisible(!productForPurchase.isPurchased)
                    val allTimeButton = activity.findViewById<Button>(ResourceIds.premiumAllTime)
                    allTimeButton.text = activity.getString(R.string.alltime_title, skuDetails.price)
                    allTimeButton.setOnClickListener {
                        activity.startPurchaseFlowUseCase.launchPurchaseFlow(activity, skuDetails)
                    }
                }

                // Manage is shown when any subscription is owned, and its click asks the view
                // model to consume the deeplink.
                val isPurchased = products.any { skuDetailsWrapper -> skuDetailsWrapper.skuDetails.type == BillingClient.SkuType.SUBS && skuDetailsWrapper.isPurchased }
                activity.findViewById<Button>(ResourceIds.premiumManage).setVisible(isPurchased)
                activity.findViewById<Button>(ResourceIds.premiumManage).setOnClickListener { viewModel.consumeDeeplink() }
            }
        }
    }
}
