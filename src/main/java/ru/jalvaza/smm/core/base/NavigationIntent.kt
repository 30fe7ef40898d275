/*
 * Describes one navigation step that a view model emits and a screen carries out. start either
 * sends the extras back as RESULT_OK and finishes (resultOnly), or launches an intent, the
 * prebuilt one if given, else one built for activityClass with extras and flags, plainly or for
 * result when requestCode is set, then finishes if finishOnStart. The fragment variant goes
 * through the host activity but uses the fragment's startActivityForResult, so the result returns
 * to the fragment.
 */
package ru.jalvaza.smm.core.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment

class NavigationIntent(
    private val activityClass: Class<out Activity>? = null,
    private val extras: Bundle? = null,
    private val intent: Intent? = null,
    private val finishOnStart: Boolean = false,
    private val requestCode: Int? = null,
    private val resultOnly: Boolean = false
) {

    /**
     * Applied only to intents built from activityClass, never to a prebuilt intent.
     */
    private var flags: Int? = null

    /**
     * A prebuilt intent wins over activityClass; with neither, nothing is launched.
     */
    private fun createIntent(context: Context): Intent? {
        return if (intent != null) {
            intent
        } else if (activityClass != null) {
            Intent(context, activityClass).apply {
                this@NavigationIntent.extras?.let { putExtras(it) }
                this@NavigationIntent.flags?.let { addFlags(it) }
            }
        } else {
            null
        }
    }

    private fun returnResult(activity: Activity) {
        val resultIntent = Intent().apply {
            this@NavigationIntent.extras?.let { putExtras(it) }
        }

        activity.setResult(Activity.RESULT_OK, resultIntent)
        activity.finish()
    }

    /**
     * Returns the same instance so it can be chained after the constructor.
     */
    fun withFlags(flags: Int) = this.apply { this.flags = flags }

    fun start(activity: Activity) {
        if (resultOnly) {
            returnResult(activity)
            return
        }

        createIntent(activity)?.apply {
            if (requestCode == null) {
                activity.startActivity(this)
            } else {
                activity.startActivityForResult(this, requestCode)
            }
        }

        if (finishOnStart) {
            activity.finish()
        }
    }

    fun start(fragment: Fragment) {
        // A detached fragment has no activity, so nothing happens.
        fragment.activity?.apply {
            if (resultOnly) {
                returnResult(this)
                return
            }

            if (requestCode == null) {
                // Uses the activity path, which also honours finishOnStart.
                start(this)
            } else {
                // This branch doesn't finish the activity, whatever finishOnStart holds.
                fragment.startActivityForResult(createIntent(this), requestCode)
            }
        }
    }

    companion object {

        /**
         * Переводит по любой ссылке, в том числе переходит в приложение, если оно поддерживает диплинки
         */
        fun forLink(link: String): NavigationIntent {
            val linkIntent = Intent(Intent.ACTION_VIEW)
            linkIntent.data = Uri.parse(link)
            return NavigationIntent(intent = linkIntent)
        }
    }
}
