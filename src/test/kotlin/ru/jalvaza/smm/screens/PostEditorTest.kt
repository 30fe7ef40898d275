/*
 * Robolectric tests of the post editor, built on EditorTest helpers. They open the editor for a
 * target group, fill it in, attach photos, change options and publish, then read the target wall
 * back from the VK backend. Options travel as in the app: CreatePostOptionsActivity is opened from
 * the editor and finished with action_done, and its result is passed back with returnResult before
 * publish. That order is what lets a schedule, an ad mark or a signature reach the post. Tests
 * where nothing must be posted compare wall counts before and after, and permission requests,
 * started activities, toasts and dialogs are read from Robolectric shadows.
 */
package ru.jalvaza.smm.screens

import android.Manifest
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.preference.PreferenceManager
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowToast
import ru.jalvaza.smm.R
import ru.jalvaza.smm.presentation.screens.post.create.PremiumDialog
import ru.jalvaza.smm.presentation.screens.post.options.CreatePostOptions
import ru.jalvaza.smm.presentation.screens.post.options.CreatePostOptionsActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumFeature
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PostEditorTest : EditorTest() {

    @Test
    fun aPostWithAGalleryPhotoIsPublishedToTheManagedGroup() {
        val editor = openEditor(coffee)
        editor.findViewById<EditText>(R.id.createPostText).setText("Наш новый зал")
        attachGalleryPhoto(editor)
        // Picking from the gallery asks for storage write permission alone.
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), shadowOf(editor).lastRequestedPermission.requestedPermissions.toList())
        publish(editor)
        assertEquals(editor.getString(R.string.create_post_success), ShadowToast.getTextOfLatestToast())
        val post = newestPost(-2001)
        assertEquals("Наш новый зал", post["text"])
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("photo"), (post["attachments"] as List<Map<String, Any>>).map { it["type"] })
    }

    @Test
    fun aCopiedPostWithAPollIsPublishedScheduled() {
        // Post 4002 of another wall is copied, with its poll, into an editor aimed at coffee.
        val editor = copyIntoEditor(-2004, 4002, coffee)
        val options = openOptions(editor)
        // Tapping the timer opens a date picker. Confirming the date opens a time picker, which
        // appears only after that step, hence the wait.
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
        // The copied post is found by its poll's question.
        val (post, poll) = polls.entries.single { it.value?.get("question") == "Куда поехать этим летом?" }
        tomorrow.set(Calendar.HOUR_OF_DAY, 10); tomorrow.set(Calendar.MINUTE, 30)
        // Both sides are compared in whole minutes: millis over 60000 against VK's seconds over
        // 60. The seconds that tomorrow keeps from the current time therefore drop out, so
        // 10:30:41 and 10:30:00 fall in the same minute.
        assertEquals(tomorrow.timeInMillis / 60000, (post["date"] as Number).toLong() / 60)
        // The poll is owned by the target wall, so it was created there for the new post.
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
        // The ad switch gives marked_as_ads 1, and the signature switch gives a signer_id equal to
        // the signed-in user.
        assertEquals(listOf("Скидка на всё меню", 1, vk.me), listOf(post["text"], post["marked_as_ads"], post["signer_id"]))
    }

    @Test
    fun publishingOftenOffersThePremiumDialogToAUserWhoIsNotPremium() {
        // ten posts today, by the clock that DateUtils.isToday reads here
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("key_reward_ad_state", "{\"lastTryTime\":${ShadowSystem.currentTimeMillis()},\"triesCount\":10}").commit()
        val editor = openEditor(coffee)
        editor.findViewById<EditText>(R.id.createPostText).setText("Одиннадцатая запись")
        // The count is taken before publishing; an equal count afterwards shows that the dialog
        // stopped the post.
        val before = wall(-2001)["count"]
        shadowOf(editor).clickMenuItem(R.id.action_create_post)
        // With the tries already at ten, publishing shows PremiumDialog as a sheet instead of
        // posting.
        val dialog = sheet<PremiumDialog>(editor, PremiumDialog::class.java.name)
        assertEquals(before, wall(-2001)["count"])
        dialog.requireView().findViewById<View>(R.id.premiumSheetSubscription).performClick()
        val paywall = nextScreen(editor)
        assertEquals(PremiumActivity::class.java.name, paywall.component!!.className)
        // The paywall opens for the Ads feature.
        assertEquals(PremiumFeature.Ads, paywall.getParcelableExtra<PremiumFeature>("FEATURE_TYPE_ARG"))
    }

    @Test
    fun publishingWithoutATargetGroupShowsItsHintAndPostsNothing() {
        // A null target means no group is chosen.
        val editor = openEditor(null)
        editor.findViewById<EditText>(R.id.createPostText).setText("Куда?")
        val before = listOf(-2001, -2002, vk.me).map { wall(it)["count"] }
        shadowOf(editor).clickMenuItem(R.id.action_create_post)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(editor.getString(R.string.target_group_hint), ShadowToast.getTextOfLatestToast())
        // The editor stays open, and none of the three walls gains a post.
        assertTrue(!editor.isFinishing)
        assertEquals(before, listOf(-2001, -2002, vk.me).map { wall(it)["count"] })
    }

    @Test
    fun aClearedScheduleStaysClearedWhenTheOptionsScreenIsRecreated() {
        val editor = openEditor(coffee)
        // A schedule a day ahead is set up front. Under Robolectric, start only records the
        // intent, and startedForResult reads it back to build the options screen with that extra.
        CreatePostOptionsActivity.createIntent(1, null, CreatePostOptions(postDate = System.currentTimeMillis() + 86_400_000)).start(editor)
        val options = Robolectric.buildActivity(CreatePostOptionsActivity::class.java, startedForResult(editor)).setup()
        assertTrue(options.get().findViewById<CompoundButton>(R.id.postOptionsTimerSwitch).isChecked)
        // With the timer on, tapping it clears the schedule. The screen is then recreated before
        // done, so the cleared state must survive saving and restoring.
        options.get().findViewById<View>(R.id.postOptionsTimer).performClick()
        val recreated = options.recreate().get()
        shadowOf(recreated).clickMenuItem(R.id.action_done)
        waitUntil { recreated.isFinishing }
        // The returned options carry no postDate.
        assertNull(shadowOf(recreated).resultIntent.getParcelableExtra<CreatePostOptions>("CREATE_POST_OPTIONS_EXTRA")!!.postDate)
    }

    @Test
    fun aPhotoPickedFromTheDownloadsFolderIsPublished() {
        val editor = openEditor(coffee)
        // The picked file arrives as a Downloads document Uri with a raw: path, and the publish
        // below works only if the app maps it back to the file.
        attachGalleryPhoto(editor) { DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "raw:${it.path}") }
        publish(editor)
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("photo"), (newestPost(-2001)["attachments"] as List<Map<String, Any>>).map { it["type"] })
    }

    @Test
    fun anInterruptedPermissionRequestOrAPhotoFileThatCannotBeMadeOpensNoCamera() {
        val editor = openEditor(coffee)
        photoSources(editor).findViewById<View>(R.id.addPhotoCamera).performClick()
        // Tapping the camera leads to a permission request first.
        val asked = shadowOf(editor).lastRequestedPermission
        // Reading the next started activity clears it, so the final check sees only what starts
        // after the permission results.
        shadowOf(editor).nextStartedActivityForResult
        // Empty arrays are what Android delivers when a permission request is interrupted; no
        // camera may start at this point.
        editor.onRequestPermissionsResult(asked.requestCode, arrayOf(), intArrayOf())
        // A camera app is there, but the folder for its photo cannot be made.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "camera.Capture" } })
        // A plain file named photos occupies the path where the photo folder would go, so that
        // folder cannot be created.
        File(app.filesDir, "photos").writeText("")
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // Now the permissions are granted and a camera app resolves, yet no capture activity may
        // start because no photo file can be made.
        editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        assertNull(shadowOf(editor).nextStartedActivityForResult)
    }
}
