/*
 * Lets the user place text and gallery-image watermarks over a photo preview, adjust them with
 * rotation, opacity and scale sliders, and return the full watermark list to the caller. The photo
 * and any earlier watermarks come in through intent extras that are read lazily. The earlier
 * watermarks are drawn into the preview by an overlay. New ones are edited live on a
 * WatermarkControlView. When the user confirms, each new item is converted to a Watermark with
 * positions given as fractions of the control view's size. These are appended to the incoming
 * list, which is returned with RESULT_OK.
 */
package ru.jalvaza.smm.presentation.screens.preview.watermark

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.File
import javax.inject.Inject
import kotlin.math.absoluteValue
import kotlin.reflect.KProperty
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ResourceIds
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.addphoto.BasePhotoFragment
import ru.jalvaza.smm.injection.UnsafeLazy
import ru.jalvaza.smm.presentation.screens.preview.image.PhotoItem
import ru.jalvaza.smm.presentation.view.CustomImageView
import ru.jalvaza.smm.presentation.view.TooltipView
import ru.jalvaza.smm.presentation.view.transform.WatermarkOverlay
import ru.jalvaza.smm.ui.getVectorDrawable
import ru.jalvaza.smm.ui.setDrawableTop
import timber.log.Timber

class WatermarkActivity : BasePhotoFragment<WatermarkViewModel>() {

    /**
     * Read once, on first access, from the EXTRA_PHOTO extra. If that extra is absent there is no
     * default, so the cast in PhotoExtraProperty fails.
     */
    private val image: PhotoItem by UnsafeLazy(PhotoExtraProperty(EXTRA_PHOTO))
    /**
     * This same list object is shown by the preview overlay, cleared by the clear dialog and
     * extended on confirm before it is sent back as the result.
     */
    private val commonWatermarks: ArrayList<Watermark> by UnsafeLazy(WatermarksExtraProperty(EXTRA_WATERMARKS))

    /**
     * onCreate reaches addWatermarkUseCase through loadPreview, so both injected fields must be
     * set by the time onCreate runs past super.onCreate.
     */
    @set:Inject
    lateinit var getBitmapByUriUseCase: WatermarkBitmapLoader

    @set:Inject
    lateinit var addWatermarkUseCase: WatermarkRenderer

    /**
     * Holds the current bitmap load so that a newer image selection can dispose of an earlier load
     * that is still running.
     */
    private var loadDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_watermark)

        // Asks the scroll view's parents not to intercept touch events.
        findViewById<WatermarkScrollView>(ResourceIds.watermarkScroll).requestDisallowInterceptTouchEvent(true)
        findViewById<WatermarkControlView>(ResourceIds.watermarkControl).controlsNeed = true
        setToolbar(R.string.watermark_title, R.drawable.ic_arrow_back_white_24px, findViewById(ResourceIds.toolbar))
        findViewById<TextView>(ResourceIds.watermarkAddImage).setDrawableTop(this@WatermarkActivity.getVectorDrawable(R.drawable.ic_image, R.color.button_gray))
        findViewById<TextView>(ResourceIds.watermarkAddText).setDrawableTop(getVectorDrawable(R.drawable.ic_text_fields, R.color.button_gray))
        findViewById<TextView>(ResourceIds.watermarkClear).setDrawableTop(getVectorDrawable(R.drawable.ic_delete, R.color.button_gray))
        // Keeps the photo's aspect ratio at full screen width. For example, 4000x3000 on a 1080 px
        // screen gives a height of 3000*1080/4000 = 810. The zero checks prevent a division by
        // zero. A null or zero point leaves the layout height unchanged.
        val point = image.point
        if (point != null && point.x != 0 && point.y != 0) {
            val height = (point.y.toFloat() * screenWidth / point.x).toInt()
            val imagePreview = findViewById<CustomImageView>(ResourceIds.watermarkImagePreview)
            val layoutParams = imagePreview.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = height
            imagePreview.layoutParams = layoutParams
        }

        loadPreview()

        findViewById<TextView>(ResourceIds.watermarkAddText).setOnClickListener({ showAddTextDialog() })
        findViewById<TextView>(ResourceIds.watermarkClear).setOnClickListener({ showClearDialog() })
        findViewById<TextView>(ResourceIds.watermarkAddImage).setOnClickListener({ requestPhoto(justGallery = true) })

        // Maps 0..100 to -180..180 degrees around 50. For example, 75 gives (25)*180/50 = 90
        // degrees.
        findViewById<AppCompatSeekBar>(ResourceIds.watermarkRotateBar).progress = 50
        findViewById<AppCompatSeekBar>(ResourceIds.watermarkRotateBar).setOnSeekBarChangeListener(object : EmptySeekBarListener() {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) =
                    findViewById<WatermarkControlView>(ResourceIds.watermarkControl).applyModeValue(WatermarkAdjustment.ROTATE, (progress - 50) * 180f / 50)
        })

        // The raw progress value is passed through as the opacity.
        findViewById<AppCompatSeekBar>(ResourceIds.watermarkOpacityBar).progress = 100
        findViewById<AppCompatSeekBar>(ResourceIds.watermarkOpacityBar).setOnSeekBarChangeListener(object : EmptySeekBarListener() {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) =
                    findViewById<WatermarkControlView>(ResourceIds.watermarkControl).applyModeValue(WatermarkAdjustment.OPACITY, progress.toFloat())
        })

        findViewById<AppCompatSeekBar>(ResourceIds.watermarkScaleBar).progress = 50
        findViewById<AppCompatSeekBar>(ResourceIds.watermarkScaleBar).setOnSeekBarChangeListener(object : EmptySeekBarListener() {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // 50 is the neutral position: above it scales up to 3x, below it down to 1/3
                val realProgress = (progress - 50)
                // Worked example: progress 25 gives realProgress -25 and newScale 1 + 0.5*2 = 2,
                // so the else branch applies 1/2.
                val newScale = 1f + realProgress.absoluteValue / 50f * 2f
                if (realProgress >= 0) {
                    findViewById<WatermarkControlView>(ResourceIds.watermarkControl).applyModeValue(WatermarkAdjustment.SCALE, newScale)
                } else {
                    findViewById<WatermarkControlView>(ResourceIds.watermarkControl).applyModeValue(WatermarkAdjustment.SCALE, 1f / newScale)
                }
            }
        })
    }

    /**
     * Setting a different progress calls each seek bar's listener, so the reset also sends the
     * neutral rotation, opacity and scale to applyModeValue.
     */
    private fun setSeekBarDefaults() {
        findViewById<AppCompatSeekBar>(ResourceIds.watermarkRotateBar).progress = 50
        findViewById<AppCompatSeekBar>(ResourceIds.watermarkOpacityBar).progress = 100
        findViewById<AppCompatSeekBar>(ResourceIds.watermarkScaleBar).progress = 50
    }

    /**
     * Input is trimmed. Blank text adds nothing and leaves the sliders unchanged.
     */
    private fun showAddTextDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_add_text_watermark, null)
        AlertDialog.Builder(this, R.style.ThemeOverlay_MaterialComponents_Dialog_Alert).apply {
            setTitle("Добавьте текст")
            setView(view)
            setPositiveButton("Ok", { _, _ ->
                val editText = view.findViewById<EditText>(ResourceIds.watermarkEditText)
                val text = editText.text.toString().trim()
                if (text.isNotBlank()) {
                    findViewById<WatermarkControlView>(ResourceIds.watermarkControl).addTextWatermark(text)
                    setSeekBarDefaults()
                }
            })
            setNegativeButton("Cancel", { _, _ -> /*nothing*/ })
            show()
        }
    }

    /**
     * Removes both the new watermarks on the control view and the earlier ones in
     * commonWatermarks. The list is cleared before loadPreview, so the new overlay has nothing to
     * draw.
     */
    private fun showClearDialog() {
        AlertDialog.Builder(this, R.style.ThemeOverlay_MaterialComponents_Dialog_Alert).apply {
            setTitle("Удалить все добавленные водяные знаки?")
            setPositiveButton("Ok", { _, _ ->
                findViewById<WatermarkControlView>(ResourceIds.watermarkControl).clearWatermarks()
                setSeekBarDefaults()
                commonWatermarks.clear()
                loadPreview()
            })
            setNegativeButton("Cancel", { _, _ -> /*nothing*/ })
            show()
        }
    }

    /**
     * Width of the default display in pixels, used to size the preview.
     */
    private val screenWidth: Int
        get() {
            val size = Point()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getSize(size)
            return size.x
        }

    /**
     * The overlay gets commonWatermarks, so earlier watermarks are drawn into the preview image
     * and not onto the editable control view.
     */
    private fun loadPreview() {
        findViewById<CustomImageView>(ResourceIds.watermarkImagePreview).loadUri(image.uri, WatermarkOverlay(addWatermarkUseCase, commonWatermarks))
    }

    override fun createViewModel(vmProvider: ViewModelProvider): WatermarkViewModel = vmProvider.get(WatermarkViewModel::class.java)

    /**
     * A null uri is ignored. The bitmap is requested at half the preview's current width and
     * height. On success it becomes an image watermark. On failure the error is only logged.
     */
    override fun onImageSelected(uri: Uri?, resultFile: File?, isImage: Boolean) {
        uri ?: return
        loadDisposable?.dispose()
        val point = Point(findViewById<CustomImageView>(ResourceIds.watermarkImagePreview).width / 2, findViewById<CustomImageView>(ResourceIds.watermarkImagePreview).height / 2)
        loadDisposable = getBitmapByUriUseCase.loadBitmap(uri, point)
                .subscribe(Consumer { bitmap: Bitmap -> findViewById<WatermarkControlView>(ResourceIds.watermarkControl).addImageWatermark(uri, bitmap) }, BitmapErrorHandler)
    }

    /**
     * Only the ApplyHintRequired state shows the tooltip. Other states are ignored.
     */
    override fun onViewModelAttached(viewModel: WatermarkViewModel) {
        super.onViewModelAttached(viewModel)
        viewModel.getHintState().observe(this, Observer<WatermarkHintState> { state ->
            if (state is WatermarkHintState.ApplyHintRequired) {
                showTooltip()
            }
        })
    }

    private fun showTooltip() {
        // The dismiss callback is set before the tooltip appears, so closing it records that the
        // hint was shown.
        findViewById<TooltipView>(ResourceIds.tooltip).onDismiss = { viewModel.markApplyHintShown() }
        // The 500 ms delay gives the toolbar's action_done view time to exist. If it or the
        // tooltip is still not found, nothing is shown.
        findViewById<TooltipView>(ResourceIds.tooltip).postDelayed({
            val applyButton = findViewById<View>(R.id.action_done)
            val tooltip = findViewById<TooltipView>(ResourceIds.tooltip)
            if (applyButton != null && tooltip != null) {
                tooltip.show(getString(R.string.watermark_title), getString(R.string.watermark_apply_hint), applyButton)
            }
        }, 500)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_modal, menu)
        return true
    }

    /**
     * For action_done, every item on the control view is converted. Other items pass straight to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == R.id.action_done) {
            val watermarks = findViewById<WatermarkControlView>(ResourceIds.watermarkControl).watermarkItems.map {
                val watermark: Watermark
                if (it is WatermarkControlView.TextWatermark) {
                    // Text X comes from positionX, and Y comes from the text's top edge. Each is
                    // divided by the control view's size. The drawn width as a fraction of the
                    // view width is stored in the fifth argument, together with the bounds and the
                    // text size.
                    val properties = WatermarkProperties(
                            (it.properties.positionX / findViewById<WatermarkControlView>(ResourceIds.watermarkControl).width.toFloat()),
                            (it.getTextTop() / findViewById<WatermarkControlView>(ResourceIds.watermarkControl).height.toFloat()),
                            it.properties.angle,
                            it.properties.opacity,
                            (it.copyBounds().width() / findViewById<WatermarkControlView>(ResourceIds.watermarkControl).width.toFloat()),
                            it.copyBounds(),
                            it.getTextSize())
                    watermark = Watermark(properties, text = it.text)
                } else if (it is WatermarkControlView.ImageWatermark) {
                    // Image positions are shifted to the bitmap's centre before being divided. For
                    // example, positionX 300, bitmap width 200 and view width 1000 give
                    // (300+100)/1000 = 0.4.
                    val properties = WatermarkProperties(
                            (it.properties.positionX + it.bitmap.width / 2) / findViewById<WatermarkControlView>(ResourceIds.watermarkControl).width.toFloat(),
                            (it.properties.positionY + it.bitmap.height / 2) / findViewById<WatermarkControlView>(ResourceIds.watermarkControl).height.toFloat(),
                            it.properties.angle,
                            it.properties.opacity,
                            it.properties.scale)
                    watermark = Watermark(properties, photoPath = it.uri.toString())
                } else {
                    // Any other item type throws IllegalStateException, which aborts the confirm.
                    error("Unknown type of watermark ${it.javaClass.name}")
                }
                watermark
            }
            if (!watermarks.isEmpty()) {
                commonWatermarks += watermarks
            }
            // The result is RESULT_OK even when nothing was added. It then carries the earlier
            // list, which may have been emptied by clear.
            setResult(Activity.RESULT_OK, Intent().apply({ putExtra(EXTRA_WATERMARKS, commonWatermarks); }))
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Resolves an intent extra by the given key, or by the property name when no key is given. If
     * the extra is absent it falls back to default. A non-null value of another type throws
     * ClassCastException.
     */
    private class PhotoExtraProperty(private val key: String? = null, private val default: Any? = null) : (Activity, KProperty<*>) -> PhotoItem {
        override fun invoke(thisRef: Activity, property: KProperty<*>): PhotoItem {
            val key = key ?: property.name
            val value = thisRef.intent.extras?.get(key) ?: default
            if (value != null && value !is PhotoItem) {
                throw ClassCastException("Property for $key has different class type")
            }
            return value as PhotoItem
        }
    }

    private class WatermarksExtraProperty(private val key: String? = null, private val default: Any? = null) : (Activity, KProperty<*>) -> ArrayList<Watermark> {
        /** @throws ClassCastException [java.util.ArrayList] expected. */
        @Suppress("UNCHECKED_CAST")
        override fun invoke(thisRef: Activity, property: KProperty<*>): ArrayList<Watermark> {
            val key = key ?: property.name
            val value = thisRef.intent.extras?.get(key) ?: default
            // Only the container type is checked. The elements are assumed to be Watermark without
            // being checked.
            if (value != null && value !is ArrayList<*>) {
                throw ClassCastException("Property for $key has different class type")
            }
            return value as ArrayList<Watermark>
        }
    }

    /**
     * Logs the failure. No watermark is added and the sliders are not reset.
     */
    private object BitmapErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.e(t, "getBitmapByUriUseCase error")
        }
    }

    companion object Launcher {
        const val EXTRA_PHOTO = "ru.jalvaza.smm.extra.EXTRA_PHOTO"
        const val EXTRA_WATERMARKS = "ru.jalvaza.smm.extra.EXTRA_WATERMARKS"

        /**
         * Wraps the photo and a copied ArrayList of watermarks in a Bundle, because
         * putParcelableArrayList needs an ArrayList. The request code lets the caller receive the
         * returned list.
         */
        fun create(photo: PhotoItem, showWithRequestCode: Int, watermarks: List<Watermark>): NavigationIntent {
            val extras = Bundle()
            extras.putParcelable(EXTRA_PHOTO, photo)
            extras.putParcelableArrayList(EXTRA_WATERMARKS, ArrayList(watermarks))
            return NavigationIntent(WatermarkActivity::class.java, extras = extras, requestCode = showWithRequestCode)
        }
    }
}
