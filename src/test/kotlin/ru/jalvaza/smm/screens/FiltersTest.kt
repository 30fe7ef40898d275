/*
 * Tests making, renaming and deleting filters through CreateFilterActivity and
 * SearchGroupActivity. Results are checked against MainActivity's filter list and the Room filter
 * table. The editor is opened from the empty list's add button. Its sources list opens the search
 * for a result, where picked groups become chips and the submit button hands them back. Limits are
 * checked at two levels: a sixth source in one filter, and a sixth filter for a user who is not
 * premium.
 */
package ru.jalvaza.smm.screens

import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.jalvaza.smm.AppTest
import ru.jalvaza.smm.R
import ru.jalvaza.smm.domain.filter.Filter
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.filter.list.CompilationItem
import ru.jalvaza.smm.model.room.AppDatabaseHolder
import ru.jalvaza.smm.presentation.screens.filter.modify.CreateFilterActivity
import ru.jalvaza.smm.presentation.screens.group.search.GroupWrapper
import ru.jalvaza.smm.presentation.screens.group.search.SearchGroupActivity
import ru.jalvaza.smm.presentation.screens.main.MainActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumFeature

@RunWith(RobolectricTestRunner::class)
class FiltersTest : AppTest() {

    /**
     * Lazy, so the database is opened on first use in a test.
     */
    private val database by lazy { AppDatabaseHolder(app).database }

    /**
     * Empty while the list view is absent from the layout, so callers can poll it before the tab
     * is shown.
     */
    private fun filterCards(main: MainActivity): List<CompilationItem> =
        main.findViewById<RecyclerView>(R.id.filterList)?.let { items(it).map { it as CompilationItem } }.orEmpty()

    private fun searchFor(search: SearchGroupActivity, query: String) {
        var item: MenuItem? = null
        // The toolbar's search item is waited for before it is expanded; setQuery with submit
        // false only fills in the query.
        waitUntil { item = search.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search_item); item != null }
        item!!.expandActionView()
        (item!!.actionView as SearchView).setQuery(query, false)
    }

    /** Taps the result rows of the given names, after waiting for them to be listed. */
    private fun pick(search: SearchGroupActivity, vararg names: String) {
        val list = search.findViewById<RecyclerView>(R.id.searchGroupList)
        for (name in names) {
            // The list is read again for each name, and that name is waited for before its row's
            // control is tapped.
            waitUntil { items(list).any { (it as GroupWrapper).group.name == name } }
            clickInRow(list, items(list).indexOfFirst { (it as GroupWrapper).group.name == name }, R.id.searchGroupControl)
        }
    }

    private fun openEditorFromTheList(): Pair<MainActivity, CreateFilterActivity> {
        signIn()
        val main = launch<MainActivity>(Intent(app, MainActivity::class.java))
        // Waits until the empty board's add button is on screen, then taps it and launches the
        // editor from the intent it started.
        waitUntil { main.findViewById<View>(R.id.addBtnEmptyBoard)?.isShown == true }
        main.findViewById<View>(R.id.addBtnEmptyBoard).performClick()
        return main to launch(nextScreen(main))
    }

    private fun openSourceSearch(editor: CreateFilterActivity): SearchGroupActivity {
        // With no sources yet, the list's only child is the row that opens the search, started for
        // a result.
        editor.findViewById<LinearLayout>(R.id.createFilterSourcesList).getChildAt(0).performClick()
        return openForResult(editor)
    }

    @Test
    fun aFilterWithTwoSourcesFoundBySearchIsListedWithItsBestPost() {
        val (main, editor) = openEditorFromTheList()
        // Typed in lower case; the saved filter is checked as Кофе, so the name is stored with its
        // first letter capitalised.
        editor.findViewById<EditText>(R.id.createFilterName).setText("кофе")
        val search = openSourceSearch(editor)
        searchFor(search, "Коф")
        pick(search, "Кофейня на Мясницкой", "Кофе и десерты")
        assertEquals(2, search.findViewById<ChipGroup>(R.id.searchSourceChipGroup).childCount)
        search.findViewById<View>(R.id.searchGroupSubmit).performClick()
        returnResult(search, editor)
        // Two returned sources plus the row that opens the search make three children.
        assertEquals(3, editor.findViewById<LinearLayout>(R.id.createFilterSourcesList).childCount)
        editor.findViewById<View>(R.id.createFilterButton).performClick()
        waitUntil { editor.isFinishing }
        var card: CompilationItem? = null
        // Waits for a single filter card whose items have loaded, because likes are read from its
        // best post.
        waitUntil { card = filterCards(main).singleOrNull()?.takeIf { it.items.isNotEmpty() }; card != null }
        assertEquals("Кофе", card!!.filter.name)
        // The ids are sorted because the order of the groups is not part of the check.
        assertEquals(listOf(2001, 2007), card!!.filter.groups.map { it.id }.sorted())
        // the best post is the one of the highest engagement: 60 of 3100 members beat 106 of 12400
        assertEquals(50, card!!.likes)
    }

    @Test
    fun aFilterIsRenamedAndDeleted() {
        signIn()
        val group = Group(2001, "", null, "Кофейня на Мясницкой")
        // The filter is written straight to the table, and its returned id goes into the edit
        // intent, so saving updates that row rather than adding one.
        val id = background { database.filterDao().upsert(Filter("Кофе", listOf(group), null, 0)) }
        val edit = Intent(app, CreateFilterActivity::class.java).putExtra(CreateFilterActivity.EXTRA_FILTER, Filter("Кофе", listOf(group), null, id))
        val editor = launch<CreateFilterActivity>(edit)
        editor.findViewById<EditText>(R.id.createFilterName).setText("Кофейни")
        editor.findViewById<View>(R.id.createFilterButton).performClick()
        waitUntil { editor.isFinishing }
        // A single filter with the new name shows that the rename replaced the row.
        assertEquals(listOf("Кофейни"), background { database.filterDao().getAll().blockingFirst().map { it.name } })

        // The same intent, still carrying the old name, opens the editor again for deletion.
        val again = launch<CreateFilterActivity>(edit)
        // Remove asks for confirmation; its positive button deletes the filter and starts
        // MainActivity.
        shadowOf(again).clickMenuItem(R.id.action_remove)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(MainActivity::class.java.name, nextScreen(again).component!!.className)
        assertTrue(background { database.filterDao().getAll().blockingFirst() }.isEmpty())
    }

    @Test
    fun searchedSourcesBecomeChipsThatCanBeRemovedAndAreHandedBack() {
        val (_, editor) = openEditorFromTheList()
        val search = openSourceSearch(editor)
        searchFor(search, "Книж")
        pick(search, "Книжный клуб")
        searchFor(search, "Город")
        pick(search, "Городские прогулки")
        val chips = search.findViewById<ChipGroup>(R.id.searchSourceChipGroup)
        assertEquals(2, chips.childCount)
        views<Chip>(chips).first { it.text == "Книжный клуб" }.performCloseIconClick()
        // Chip text is cut to 12 characters plus an ellipsis: Городские прогулки shows as
        // Городские пр….
        assertEquals(listOf("Городские пр…"), views<Chip>(chips).map { it.text.toString() })
        search.findViewById<View>(R.id.searchGroupSubmit).performClick()
        returnResult(search, editor)
        val sources = editor.findViewById<LinearLayout>(R.id.createFilterSourcesList)
        // The returned source is listed first with its full name, followed by the row that opens
        // the search, making two children.
        assertEquals("Городские прогулки", sources.getChildAt(0).findViewById<TextView>(R.id.managedGroupName).text)
        assertEquals(2, sources.childCount)
    }

    @Test
    fun savingWithoutSourcesShowsItsMessageAndSavesNothing() {
        val (_, editor) = openEditorFromTheList()
        editor.findViewById<EditText>(R.id.createFilterName).setText("Пусто")
        val save = editor.findViewById<View>(R.id.createFilterButton)
        // Save is disabled without sources, but performClick still runs its click handler, which
        // shows the toast.
        assertFalse(save.isEnabled)
        save.performClick()
        assertEquals(editor.getString(R.string.create_filter_empty_sources), ShadowToast.getTextOfLatestToast())
        assertFalse(editor.isFinishing)
        assertTrue(background { database.filterDao().getAll().blockingFirst() }.isEmpty())
    }

    @Test
    fun aSixthSourceShowsTheLimitMessage() {
        val (_, editor) = openEditorFromTheList()
        val search = openSourceSearch(editor)
        // Five sources picked from the list shown before any query, which reaches the limit.
        pick(search, "Кофейня на Мясницкой", "Городские прогулки", "Новости технологий", "Путешествия по России", "Фотография для начинающих")
        searchFor(search, "Книж")
        pick(search, "Книжный клуб")
        // The sixth pick shows the limit toast and adds no chip, so five remain.
        assertEquals(search.getString(R.string.source_group_limit_msg), ShadowToast.getTextOfLatestToast())
        assertEquals(5, search.findViewById<ChipGroup>(R.id.searchSourceChipGroup).childCount)
    }

    @Test
    fun aSixthFilterOpensThePaywallForAUserWhoIsNotPremium() {
        val next = tapNewFilterWithFiveSaved()
        // For a user who is not premium, the started screen is the paywall, with the Unlimited
        // feature as its argument.
        assertEquals(PremiumActivity::class.java.name, next.component!!.className)
        assertEquals(PremiumFeature.Unlimited, next.getParcelableExtra<PremiumFeature>("FEATURE_TYPE_ARG"))
    }
}
