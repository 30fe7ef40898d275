/*
 * Gives the post editor tests their shared steps. They open CreatePostActivity for a target group
 * or from a group page's copy button, reach the attachment sheets, attach a gallery photo, open
 * the options screen and publish. Most steps act through menu items, buttons and sheets, then wait
 * for the screen state that follows before returning. newestPost reads back the first item of a
 * wall to check what publishing wrote.
 */
package ru.jalvaza.smm.screens

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.jalvaza.smm.AppTest
import ru.jalvaza.smm.R
import ru.jalvaza.smm.addphoto.AddImageBottomSheet
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.presentation.attachment.type.ChooseAttachmentTypeDialog
import ru.jalvaza.smm.presentation.screens.post.create.CreatePostActivity
import ru.jalvaza.smm.presentation.screens.post.options.CreatePostOptionsActivity
import java.io.File

/** Base of the tests of the post editor: opening it, attaching a photo, its options, publishing. */
abstract class EditorTest : AppTest() {

    /**
     * The usual editor target: group 2001, flagged as managed.
     */
    val coffee = Group(2001, "", null, "Кофейня на Мясницкой", isManaged = true)

    fun openEditor(target: Group?): CreatePostActivity {
        signIn()
        // The target goes into the intent only when given, so openEditor(null) opens the editor
        // with no preset group.
        return launch(Intent(app, CreatePostActivity::class.java).apply { target?.let { putExtra("TARGET_EXTRA", it) } })
    }

    /** The editor of a copy of the post, for the target, as the group page's footer "copy" opens it. */
    fun copyIntoEditor(owner: Int, id: Int, target: Group): CreatePostActivity {
        val page = openGroupPage(owner, target)
        val wall = page.findViewById<RecyclerView>(R.id.groupDetailFeed)
        // Waits until the post with this id is among the wall's cards before its footer's copy
        // button is clicked.
        waitUntil { cards(wall).any { it.id == id } }
        clickInRow(wall, footerOf(wall, owner, id), R.id.footerCopy)
        // The copy button starts the editor; launching the started intent gives the test the
        // editor instance.
        return launch(nextScreen(page))
    }

    /**
     * Waits for the tagged fragment to have a view, not just to exist, so that requireView() on
     * the result does not throw. The reified type lets the cast check the fragment's class.
     */
    inline fun <reified F : DialogFragment> sheet(activity: CreatePostActivity, tag: String): F {
        waitUntil { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(tag) as F
    }

    fun publish(editor: CreatePostActivity) {
        shadowOf(editor).clickMenuItem(R.id.action_create_post)
        // Publishing counts as done once the editor is finishing.
        waitUntil { editor.isFinishing }
    }

    fun openOptions(editor: CreatePostActivity): CreatePostOptionsActivity {
        shadowOf(editor).clickMenuItem(R.id.action_create_post_options)
        // The options screen is started for a result. A dialog then shows and is confirmed with
        // its positive button before the options screen is returned.
        val options = openForResult<CreatePostOptionsActivity>(editor)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return options
    }

    /**
     * Reads the owner's wall with the given filter, "owner" by default, and takes its first item.
     */
    @Suppress("UNCHECKED_CAST")
    fun newestPost(owner: Int, filter: String = "owner") = (wall(owner, filter)["items"] as List<Map<String, Any>>).first()

    /** The sheet of photo sources (camera, gallery), opened through the editor's add button. */
    fun photoSources(editor: CreatePostActivity): View {
        // The add button opens the attachment type sheet, and its photo entry opens the image
        // sheet. Each sheet is waited for under its class's canonical name, the tag it is shown
        // with.
        editor.findViewById<View>(R.id.createPostAddAttach).performClick()
        sheet<ChooseAttachmentTypeDialog>(editor, ChooseAttachmentTypeDialog::class.java.canonicalName!!)
            .requireView().findViewById<View>(R.id.attachTypePhoto).performClick()
        return sheet<AddImageBottomSheet>(editor, AddImageBottomSheet::class.java.canonicalName!!).requireView()
    }

    /** Attaches a photo from the gallery through the editor's add button, as the user does. */
    fun attachGalleryPhoto(editor: CreatePostActivity, uriOf: (File) -> Uri = Uri::fromFile) {
        photoSources(editor).findViewById<View>(R.id.addPhotoGallery).performClick()
        // uriOf turns the picked file into the Uri handed back, Uri.fromFile by default, so a
        // caller can hand back another kind of Uri.
        pickFromGallery(editor, uriOf)
        // The photo counts as attached once the editor's image list holds exactly one item.
        waitUntil { items(editor.findViewById(R.id.createPostImages)).size == 1 }
    }
}
