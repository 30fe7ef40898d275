/*
 * Opens the Google Play subscriptions page for this app's package in whatever activity handles the
 * view intent. If no activity can handle it, a short toast is shown instead.
 */
package ru.jalvaza.smm.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import ru.jalvaza.smm.R

class SubscriptionOpener(private val context: Context) {
    private fun canResolve(context: Context, intent: Intent): Boolean {
        val resolvable = intent.resolveActivity(context.packageManager) != null
        if (!resolvable) Toast.makeText(context, R.string.no_activity_to_perform_the_intent, Toast.LENGTH_SHORT).show()
        return resolvable
    }

    fun openSubscriptions() {
        val url = "https://play.google.com/store/account/subscriptions?package=" + context.packageName
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // NEW_TASK is required when startActivity is called from a non-Activity Context, such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (canResolve(context, intent)) {
            context.startActivity(intent)
        }
    }

    companion object
}
