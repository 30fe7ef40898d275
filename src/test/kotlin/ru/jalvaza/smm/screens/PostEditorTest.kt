package ru.jalvaza.smm.screens

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.preference.PreferenceManager
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowToast
import ru.jalvaza.smm.AppTest
import ru.jalvaza.smm.R
import ru.jalvaza.smm.addphoto.AddImageBottomSheet
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.feed.adapter.PostItem
import ru.jalvaza.smm.presentation.attachment.type.ChooseAttachmentTypeDialog
import ru.jalvaza.smm.presentation.screens.group.detail.GroupDetailActivity
import ru.jalvaza.smm.presentation.screens.post.create.CreatePostActivity
import ru.jalvaza.smm.presentation.screens.post.create.PremiumDialog
import ru.jalvaza.smm.presentation.screens.post.options.CreatePostOptionsActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumFeature
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PostEditorTest : AppTest() {

    private val coffee = Group(2001, "", null, "Кофейня на Мясницкой", isManaged = true)

    private fun openEditor(target: Group?): CreatePostActivity {
        signIn()
        return launch(Intent(app, CreatePostActivity::class.java).apply { target?.let { putExtra("TARGET_EXTRA", it) } })
    }

    /** The editor of a copy of the post, for the target, as the group page's footer "copy" opens it. */
    private fun copyIntoEditor(owner: Int, id: Int, target: Group): CreatePostActivity {
        signIn()
        val page = launch<GroupDetailActivity>(Intent(app, GroupDetailActivity::class.java)
            .putExtra("SOURCE_EXTRA", "$owner").putExtra("TARGET_EXTRA", target))
        val wall = page.findViewById<RecyclerView>(R.id.groupDetailFeed)
        waitUntil { cards(wall).any { it.id == id } }
        clickInRow(wall, items(wall).indexOfFirst { it is PostItem.FooterPostItem && it.postCard.id == id }, R.id.footerCopy)
        return launch(nextScreen(page))
    }

    private inline fun <reified F : DialogFragment> sheet(activity: CreatePostActivity, tag: String): F {
        waitUntil { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(tag) as F
    }

    private fun publish(editor: CreatePostActivity) {
        shadowOf(editor).clickMenuItem(R.id.action_create_post)
        waitUntil { editor.isFinishing }
    }

    private fun openOptions(editor: CreatePostActivity): CreatePostOptionsActivity {
        shadowOf(editor).clickMenuItem(R.id.action_create_post_options)
        val options = openForResult<CreatePostOptionsActivity>(editor)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return options
    }

    @Suppress("UNCHECKED_CAST")
    private fun newestPost(owner: Int, filter: String = "owner") = (wall(owner, filter)["items"] as List<Map<String, Any>>).first()

    @Test
    fun aPostWithAGalleryPhotoIsPublishedToTheManagedGroup() {
        val editor = openEditor(coffee)
        editor.findViewById<EditText>(R.id.createPostText).setText("Наш новый зал")
        editor.findViewById<View>(R.id.createPostAddAttach).performClick()
        sheet<ChooseAttachmentTypeDialog>(editor, ChooseAttachmentTypeDialog::class.java.canonicalName!!)
            .requireView().findViewById<View>(R.id.attachTypePhoto).performClick()
        sheet<AddImageBottomSheet>(editor, AddImageBottomSheet::class.java.canonicalName!!)
            .requireView().findViewById<View>(R.id.addPhotoGallery).performClick()
        val asked = shadowOf(editor).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val picked = File(app.cacheDir, "hall.png").apply {
            outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val chooser = shadowOf(editor).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        waitUntil { items(editor.findViewById(R.id.createPostImages)).size == 1 }
        publish(editor)
        assertEquals(editor.getString(R.string.create_post_success), ShadowToast.getTextOfLatestToast())
        val post = newestPost(-2001)
        assertEquals("Наш новый зал", post["text"])
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("photo"), (post["attachments"] as List<Map<String, Any>>).map { it["type"] })
    }

    @Test
    fun aCopiedPostWithAPollIsPublishedScheduled() {
        val editor = copyIntoEditor(-2004, 12, coffee)
        val options = openOptions(editor)
        options.findViewById<View>(R.id.postOptionsTimer).performClick()
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        waitUntil { ShadowDialog.getLatestDialog() is TimePickerDialog }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(10, 30)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        shadowOf(options).clickMenuItem(R.id.action_done)
        returnResult(options, editor)
        publish(editor)
        @Suppress("UNCHECKED_CAST")
        val polls = (wall(-2001, "postponed")["items"] as List<Map<String, Any>>).associateWith { post ->
            (post["attachments"] as List<Map<String, Any>>?).orEmpty().mapNotNull { it["poll"] as Map<String, Any>? }.singleOrNull()
        }
        val (post, poll) = polls.entries.single { it.value?.get("question") == "Куда поехать этим летом?" }
        tomorrow.set(Calendar.HOUR_OF_DAY, 10); tomorrow.set(Calendar.MINUTE, 30)
        assertEquals(tomorrow.timeInMillis / 60000, (post["date"] as Number).toLong() / 60)
        assertEquals(-2001, poll!!["owner_id"])
    }

    @Test
    fun theAdMarkAndTheSignatureOfTheOptionsArePosted() {
        val editor = openEditor(coffee)
        editor.findViewById<EditText>(R.id.createPostText).setText("Скидка на всё меню")
        val options = openOptions(editor)
        options.findViewById<CompoundButton>(R.id.postOptionsAdSwitch).isChecked = true
        options.findViewById<CompoundButton>(R.id.postOptionsSignSwitch).isChecked = true
        shadowOf(options).clickMenuItem(R.id.action_done)
        returnResult(options, editor)
        publish(editor)
        val post = newestPost(-2001)
        assertEquals(listOf("Скидка на всё меню", 1, vk.me), listOf(post["text"], post["marked_as_ads"], post["signer_id"]))
    }

    @Test
    fun publishingOftenOffersThePremiumDialogToAUserWhoIsNotPremium() {
        // ten posts today, by the clock that DateUtils.isToday reads here
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("key_reward_ad_state", "{\"lastTryTime\":${ShadowSystem.currentTimeMillis()},\"triesCount\":10}").commit()
        val editor = openEditor(coffee)
        editor.findViewById<EditText>(R.id.createPostText).setText("Одиннадцатая запись")
        val before = wall(-2001)["count"]
        shadowOf(editor).clickMenuItem(R.id.action_create_post)
        val dialog = sheet<PremiumDialog>(editor, PremiumDialog::class.java.name)
        assertEquals(before, wall(-2001)["count"])
        dialog.requireView().findViewById<View>(R.id.premiumSheetSubscription).performClick()
        val paywall = nextScreen(editor)
        assertEquals(PremiumActivity::class.java.name, paywall.component!!.className)
        assertEquals(PremiumFeature.Ads, paywall.getParcelableExtra<PremiumFeature>("FEATURE_TYPE_ARG"))
    }

    @Test
    fun publishingWithoutATargetGroupShowsItsHintAndPostsNothing() {
        val editor = openEditor(null)
        editor.findViewById<EditText>(R.id.createPostText).setText("Куда?")
        val before = listOf(-2001, -2002, vk.me).map { wall(it)["count"] }
        shadowOf(editor).clickMenuItem(R.id.action_create_post)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(editor.getString(R.string.target_group_hint), ShadowToast.getTextOfLatestToast())
        assertTrue(!editor.isFinishing)
        assertEquals(before, listOf(-2001, -2002, vk.me).map { wall(it)["count"] })
    }
}
