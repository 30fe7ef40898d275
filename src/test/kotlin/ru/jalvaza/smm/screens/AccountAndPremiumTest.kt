/*
 * Drives the account screens through their UI. It covers the More tab of MainActivity with the
 * profile and sign-out, FeedbackActivity writing to Firebase Realtime Database, and
 * PremiumActivity listing subscriptions and launching a purchase through PlayStoreStandIn. The
 * helpers sign in before opening a screen, so each test starts signed in. storedFeedback reads
 * back what the feedback screen wrote under the feedback node's child for vk.me. Premium state is
 * read through PremiumCheck.isPremium inside background.
 */
package ru.jalvaza.smm.screens

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.PlayStoreStandIn
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.vk.sdk.VKAccessToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.jalvaza.smm.AppTest
import ru.jalvaza.smm.R
import ru.jalvaza.smm.domain.billing.SkuDetailsWrapper
import ru.jalvaza.smm.injection.PremiumCheck
import ru.jalvaza.smm.model.room.AppDatabaseHolder
import ru.jalvaza.smm.presentation.screens.feedback.FeedbackActivity
import ru.jalvaza.smm.presentation.screens.main.MainActivity
import ru.jalvaza.smm.presentation.screens.onboarding.OnBoardingActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumFeature
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class AccountAndPremiumTest : AppTest() {

    private fun openMoreTab(): MainActivity {
        signIn()
        val main = launch<MainActivity>(Intent(app, MainActivity::class.java))
        // Selecting the More item switches the tab; the wait on the profile name holds the test
        // until the profile has loaded, before any assertion runs.
        main.findViewById<BottomNavigationView>(R.id.mainBottomBar).selectedItemId = R.id.action_more
        waitUntil { main.findViewById<TextView>(R.id.profileName)?.text == "Анна Смирнова" }
        return main
    }

    private fun feedback(): FeedbackActivity {
        signIn()
        return launch(Intent(app, FeedbackActivity::class.java))
    }

    /**
     * Reads the node once with a single-value listener and polls until onDataChange has set read.
     * A node with no data gives a null value, which the no-subject test expects. onCancelled
     * leaves read false.
     */
    private fun storedFeedback(): Any? {
        var value: Any? = null
        var read = false
        FirebaseDatabase.getInstance().reference.child("feedback").child("${vk.me}").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value; read = true }
            override fun onCancelled(error: DatabaseError) = Unit
        })
        waitUntil { read }
        return value
    }

    @Test
    fun theMoreTabShowsTheProfileAndSigningOutEmptiesTheDatabase() {
        val main = openMoreTab()
        // The profile's groups line must equal the plural resource for a quantity of 2, formatted
        // with 2.
        assertEquals(main.resources.getQuantityString(R.plurals.groups_count, 2, 2), main.findViewById<TextView>(R.id.profileGroups).text)
        // The exit item opens a confirmation dialog; pressing its positive button on the next line
        // is what signs out.
        shadowOf(main).clickMenuItem(R.id.action_exit)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val onboarding = nextScreen(main)
        assertEquals(OnBoardingActivity::class.java.name, onboarding.component!!.className)
        // CLEAR_TASK is checked by masking, so other flags on the onboarding intent do not affect
        // the assertion.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, onboarding.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertNull(VKAccessToken.currentToken())
        val database = AppDatabaseHolder(app).database
        // Both checks run in one background call: after sign-out, no post owner ids and no filters
        // may remain.
        assertTrue(background { database.postDao().getOwnerIds().isEmpty() && database.filterDao().getAll().blockingFirst().isEmpty() })
    }

    @Test
    fun sentFeedbackIsStoredUnderTheUsersId() {
        val screen = feedback()
        screen.findViewById<EditText>(R.id.feedbackEmail).setText("anna@example.com")
        screen.findViewById<EditText>(R.id.feedbackSubject).setText("Идея")
        screen.findViewById<EditText>(R.id.feedbackBody).setText("Добавьте тёмную тему")
        shadowOf(screen).clickMenuItem(R.id.action_done)
        // Waiting for the screen to finish comes before the database is read back.
        waitUntil { screen.isFinishing }
        // Each sent message is a child map under the user's node. values.single() requires exactly
        // one entry, whose email, subject and body are then compared.
        @Suppress("UNCHECKED_CAST")
        val sent = (storedFeedback() as Map<String, Map<String, Any>>).values.single()
        assertEquals(listOf("anna@example.com", "Идея", "Добавьте тёмную тему"), listOf(sent["email"], sent["subject"], sent["body"]))
    }

    @Test
    fun feedbackWithoutASubjectShowsTheFieldErrorAndSendsNothing() {
        val screen = feedback()
        screen.findViewById<EditText>(R.id.feedbackBody).setText("Без темы")
        shadowOf(screen).clickMenuItem(R.id.action_done)
        // The required-field error sits on the subject's TextInputLayout, and the screen stays
        // open.
        assertEquals(screen.getString(R.string.required_field), screen.findViewById<TextInputLayout>(R.id.feedbackSubjectLayout).error)
        assertFalse(screen.isFinishing)
        // Null means nothing was written under the user's node.
        assertNull(storedFeedback())
    }

    @Test
    fun thePaywallListsTheSubscriptionsAndATappedCardStartsItsPurchaseWhichIsAnsweredUnpaid() {
        signIn()
        val paywall = launch<PremiumActivity>(Intent(app, PremiumActivity::class.java))
        val list = paywall.findViewById<RecyclerView>(R.id.premiumSubscriptionsList)
        // All four rows are waited for before their periods are read in list order, as ISO 8601
        // durations: one week, one month, three months, six months.
        waitUntil { items(list).size == 4 }
        assertEquals(listOf("P1W", "P1M", "P3M", "P6M"), items(list).map { (it as SkuDetailsWrapper).skuDetails.subscriptionPeriod })
        assertEquals(View.VISIBLE, paywall.findViewById<Button>(R.id.premiumAllTime).visibility)
        // Row 1 is the one-month subscription, so the only flow launched must be for its SKU.
        showRow(list, 1).performClick()
        waitUntil { PlayStoreStandIn.launchedFlows().isNotEmpty() }
        assertEquals(listOf("quasar_1_month_full_0"), PlayStoreStandIn.launchedFlows())
        // The flow was launched but no payment is recorded, so the user is not premium and no row
        // is marked purchased.
        assertFalse(background { PremiumCheck.isPremium() })
        assertTrue(items(list).none { (it as SkuDetailsWrapper).isPurchased })
    }

    @Test
    fun aRecordedPurchaseThatGooglePlaysKeyDidNotSignLeavesTheUserNotPremium() {
        // The all-time SKU is recorded as bought with a signature that is Base64 of a fixed
        // 256-byte array rather than one made with Google Play's key. PremiumCheck therefore has
        // to reject it.
        PlayStoreStandIn.markBought("quasar_all_time_0", Base64.getEncoder().encodeToString(ByteArray(256) { it.toByte() }))
        // With the purchase rejected, asking for a new filter while five are saved must open the
        // paywall for the Unlimited feature.
        val next = tapNewFilterWithFiveSaved()
        assertFalse(background { PremiumCheck.isPremium() })
        assertEquals(PremiumActivity::class.java.name, next.component!!.className)
        assertEquals(PremiumFeature.Unlimited, next.getParcelableExtra<PremiumFeature>("FEATURE_TYPE_ARG"))
    }
}
