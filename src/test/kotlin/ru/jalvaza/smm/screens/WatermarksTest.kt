/*
 * Robolectric tests of photo watermarks, run with native graphics so that drawn pixels can be
 * checked. Most tests go from the editor to the options screen to the watermark editor. A photo is
 * attached and the watermark screen is opened as for a premium user. Text or image watermarks are
 * then added, and moved, rotated, scaled or deleted by touches on WatermarkControlView, before
 * each result is returned back down the chain and the post is published. The uploaded photo is
 * read from vk.photoFiles and scanned for white pixels by region, one test drives
 * WatermarkRenderer directly on a red bitmap, and the last checks that a user without premium gets
 * the paywall.
 */
package ru.jalvaza.smm.screens

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import ru.jalvaza.smm.R
import ru.jalvaza.smm.presentation.screens.preview.image.PhotoItem
import ru.jalvaza.smm.presentation.screens.post.options.CreatePostOptionsActivity
import ru.jalvaza.smm.file.ContextStore
import ru.jalvaza.smm.file.UriFileResolver
import ru.jalvaza.smm.presentation.screens.preview.watermark.Watermark
import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkActivity
import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkBitmapLoader
import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkProperties
import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkRenderer
import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkControlView
import ru.jalvaza.smm.presentation.screens.premium.PremiumActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumFeature
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels: the watermark text is drawn
class WatermarksTest : EditorTest() {

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        // Each event gets the current uptime as both down time and event time, with no meta keys.
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }

    /** Share of the uploaded photo's pixels in the given part of it that are white, not the photo's red. */
    private fun whiteShare(photo: java.awt.image.BufferedImage, left: Double, top: Double, right: Double, bottom: Double): Double {
        // Fractions become pixel ranges: on a 400 px wide photo, left 0.5 and right 1.0 give
        // columns 200 until 400.
        val xs = (photo.width * left).toInt() until (photo.width * right).toInt()
        val ys = (photo.height * top).toInt() until (photo.height * bottom).toInt()
        // The low byte of getRGB is blue. Red has blue 0 and white has 255, so a value over 0x80
        // counts as white, and anti-aliased edges fall on either side of that cut.
        val white = xs.sumOf { x -> ys.count { y -> (photo.getRGB(x, y) and 0xff) > 0x80 } }
        return white.toDouble() / (xs.count() * ys.count())
    }

    /** The watermark editor, behind the purchase check: opened from the options screen as it opens it for a premium user. */
    private fun openWatermarks(options: CreatePostOptionsActivity): WatermarkActivity {
        // FIRST_PHOTO_EXTRA is the photo the options screen received; start records the intent,
        // and openForResult then starts it.
        WatermarkActivity.create(options.intent.getParcelableExtra<PhotoItem>("FIRST_PHOTO_EXTRA")!!, 1200, listOf()).start(options)
        return openForResult(options)
    }

    /** Adds each text as a watermark through the editor's dialog, then draws the preview once. */
    private fun addTexts(watermarks: WatermarkActivity, vararg texts: String): WatermarkControlView {
        // One dialog opens per text, and each is confirmed with its positive button.
        for (text in texts) {
            watermarks.findViewById<View>(R.id.watermarkAddText).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.watermarkEditText)!!.setText(text)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        val control = watermarks.findViewById<WatermarkControlView>(R.id.watermarkControl)
        // The view must be laid out and hold every added item before it is drawn.
        waitUntil { control.width > 0 && control.height > 0 && control.watermarkItems.size == texts.size }
        // The tests read text bounds and delete handles after this draw.
        control.draw(Canvas(Bitmap.createBitmap(control.width, control.height, Bitmap.Config.ARGB_8888)))
        return control
    }

    @Test
    fun aTextWatermarkPlacedInTheEditorIsDrawnThereOnTheUploadedPhoto() {
        val editor = openEditor(coffee)
        editor.findViewById<EditText>(R.id.createPostText).setText("С водяным знаком")
        attachGalleryPhoto(editor)
        val options = openOptions(editor)
        val watermarks = openWatermarks(options)
        val control = addTexts(watermarks, "КОФЕЙНЯ")
        val text = control.watermarkItems.single() as WatermarkControlView.TextWatermark
        // The touch starts at the text's centre: the middle of the view across, and half the
        // text's height below its top.
        val x = control.width / 2f
        val y = text.getTextTop() + text.copyBounds().height() / 2f
        touch(control, MotionEvent.ACTION_DOWN, x, y)
        // The drag moves by a quarter of the view's width and height toward the top left.
        touch(control, MotionEvent.ACTION_MOVE, x - control.width / 4f, y - control.height / 4f)
        touch(control, MotionEvent.ACTION_UP, x - control.width / 4f, y - control.height / 4f)
        // The assertion ties progress 53 on the rotate bar to an angle of 10.8 degrees.
        watermarks.findViewById<SeekBar>(R.id.watermarkRotateBar).progress = 53
        assertEquals(10.8f, text.properties.angle, 0.01f)
        shadowOf(watermarks).clickMenuItem(R.id.action_done)
        returnResult(watermarks, options)
        shadowOf(options).clickMenuItem(R.id.action_done)
        returnResult(options, editor)
        publish(editor)

        // The single uploaded file is the photo with the watermark applied.
        val key = vk.photoFiles.keys.single()
        val photo = ImageIO.read(vk.photoFiles.getValue(key).inputStream())
        // moved up and left by a quarter of the preview, the text lies in the top left quarter only
        assertTrue(whiteShare(photo, 0.0, 0.0, 0.5, 0.5) > 0.005)
        for ((left, top) in listOf(0.5 to 0.0, 0.0 to 0.5, 0.5 to 0.5)) assertEquals(0.0, whiteShare(photo, left, top, left + 0.5, top + 0.5), 0.0)
    }

    @Test
    fun aTwoLineTextWatermarkAtHalfOpacityIsDrawnWholeAndHalfSeeThrough() {
        // The photo is red at 400 by 300, so any blue in it can only come from the white text.
        val photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        WatermarkRenderer(WatermarkBitmapLoader(app, UriFileResolver(ContextStore(app), app))).applyWatermarks(photo,
            listOf(Watermark(WatermarkProperties(0.1f, 0.1f, 0f, 128, 0.5f, Rect(0, 0, 100, 20), 30f), text = "МЕНЮ\nКАРТА")))
        // These are the rows that hold any blue pixel, that is, any text.
        val rows = (0 until photo.height).filter { y -> (0 until photo.width).any { x -> Color.blue(photo.getPixel(x, y)) > 0 } }
        // the rows with text make two bands, one a line
        assertEquals(1, rows.zipWithNext().count { (above, below) -> below > above + 1 })
        // white at half opacity over red
        assertEquals(128f, rows.maxOf { y -> (0 until photo.width).maxOf { x -> Color.blue(photo.getPixel(x, y)) } }.toFloat(), 8f)
    }

    @Test
    fun aWatermarksDeleteHandleRemovesThatWatermarkAlone() {
        val editor = openEditor(coffee)
        attachGalleryPhoto(editor)
        val control = addTexts(openWatermarks(openOptions(editor)), "А", "КОФЕЙНЯ НА МЯСНИЦКОЙ")
        // The first watermark should be the only one left.
        val kept = control.watermarkItems[0]
        // deleteHandleRect is private on WatermarkItem, so it is read by reflection for the second
        // watermark.
        val handle = WatermarkControlView.WatermarkItem::class.java.getDeclaredField("deleteHandleRect")
            .apply { isAccessible = true }.get(control.watermarkItems[1]) as Rect
        // A tap at the handle's centre removes the second watermark.
        touch(control, MotionEvent.ACTION_DOWN, handle.exactCenterX(), handle.exactCenterY())
        touch(control, MotionEvent.ACTION_UP, handle.exactCenterX(), handle.exactCenterY())
        assertEquals(listOf(kept), control.watermarkItems)
    }

    @Test
    fun aScaledImageWatermarksDeleteHandleSitsAtTheCornerItIsDrawnAt() {
        val editor = openEditor(coffee)
        attachGalleryPhoto(editor)
        val watermarks = openWatermarks(openOptions(editor))
        val control = watermarks.findViewById<WatermarkControlView>(R.id.watermarkControl)
        waitUntil { control.width > 0 && control.height > 0 }
        watermarks.findViewById<View>(R.id.watermarkAddImage).performClick()
        // An image picked from the gallery becomes the watermark.
        pickFromGallery(watermarks)
        waitUntil { control.watermarkItems.size == 1 }
        watermarks.findViewById<SeekBar>(R.id.watermarkScaleBar).progress = 75 // twice the size
        // The view is drawn after the scale change and before the handle position is computed.
        control.draw(Canvas(Bitmap.createBitmap(control.width, control.height, Bitmap.Config.ARGB_8888)))
        val image = control.watermarkItems.single() as WatermarkControlView.ImageWatermark
        // twice the size about its centre, the image's top left corner moves up and left by half of it
        val padding = 4 * watermarks.resources.displayMetrics.density
        // The delete handle sits just outside the drawn top left corner, beyond the padding, so a
        // tap there removes the image.
        val x = image.properties.positionX - image.bitmap.width / 2f - padding
        val y = image.properties.positionY - image.bitmap.height / 2f - padding
        touch(control, MotionEvent.ACTION_DOWN, x, y)
        touch(control, MotionEvent.ACTION_UP, x, y)
        // No watermark remains.
        assertEquals(listOf<Any>(), control.watermarkItems)
    }

    @Test
    fun watermarksOpenThePaywallForAUserWhoIsNotPremium() {
        val editor = openEditor(coffee)
        attachGalleryPhoto(editor)
        val options = openOptions(editor)
        // Without premium, the watermark option opens PremiumActivity for the Watermark feature
        // instead of the watermark editor.
        options.findViewById<View>(R.id.postOptionsWatermark).performClick()
        val paywall = nextScreen(options)
        assertEquals(PremiumActivity::class.java.name, paywall.component!!.className)
        assertEquals(PremiumFeature.Watermark, paywall.getParcelableExtra<PremiumFeature>("FEATURE_TYPE_ARG"))
    }
}
