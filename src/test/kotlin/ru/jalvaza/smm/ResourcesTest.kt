/*
 * Inflates every layout file in the app's layout directory inside the app theme, then checks that
 * each id pinned in public.xml has the same integer in ResourceIds as in R.id. Both lists are read
 * from source paths relative to the working directory. The size floors make the test fail when 40
 * or fewer layouts, or 80 or fewer pinned ids, are found.
 */
package ru.jalvaza.smm

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun everyLayoutInflatesInTheAppThemeAndPinnedIdsKeepTheirValues() {
        // Inflating through this wrapper resolves the layouts' theme attributes against AppTheme.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val layouts = File("../../src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }
        assertTrue(layouts.size > 40)
        for (name in layouts) {
            val parent = FrameLayout(context)
            // The R.layout field is looked up by the file name without .xml, so a file with no
            // matching field throws NoSuchFieldException.
            LayoutInflater.from(context).inflate(R.layout::class.java.getField(name).getInt(null), parent, true)
            assertTrue(name, parent.childCount > 0)
        }
        val pinned = Regex("type=\"id\" name=\"(\\w+)\"").findAll(File("../../src/main/res/values/public.xml").readText())
            .map { it.groupValues[1] }.toList()
        assertTrue(pinned.size > 80)
        for (name in pinned) {
            // The id's name is the assertion message, so a mismatch names the id whose value
            // moved.
            assertEquals(name, ResourceIds::class.java.getField(name).getInt(null), R.id::class.java.getField(name).getInt(null))
        }
    }
}
