/*
 * Image view that loads pictures through Picasso and shapes them according to its XML attributes.
 * readAttributes fills the square, circle, aspect and corner fields once, at construction. Every
 * load method then passes its Picasso request through applyTransformations, so the same shaping
 * applies however the image is loaded. onMeasure uses the same fields to force a square size or to
 * cap the height by the aspect ratio.
 */
package ru.jalvaza.smm.presentation.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Transformation
import kotlin.math.max
import kotlin.math.min
import ru.jalvaza.smm.App
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ui.getDrawableCompat
import ru.jalvaza.smm.presentation.view.transformations.CircleTransformation
import ru.jalvaza.smm.presentation.view.transform.CornerTransform
import timber.log.Timber

/**
 * Кастомный ImageView c обработкой аттрибутов, расширеным флоу трансформаций и колбэками.
 */
class CustomImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var square = false
    /**
     * This field is public, so it can be changed after inflation. The change takes effect on the
     * next load and the next measure pass.
     */
    var circle = false
    private var cornerRadius = 0f
    /**
     * Height-to-width factor taken from civ_heightRatio, where 1 means no height cap.
     */
    private var aspectRatio = 1f

    init {
        readAttributes(attrs)
    }

    /**
     * Only the first matching case applies, in the order square, circle, then a non-zero radius,
     * so a view with both square and circle gets no circular crop. fit() waits until the view has
     * a size and resizes the image to it, and centerCrop fills that size.
     */
    private fun applyTransformations(creator: RequestCreator): RequestCreator {
        when {
            square -> {
                creator.fit()
                creator.centerCrop()
            }
            circle -> {
                creator.fit()
                creator.centerCrop()
                creator.transform(CircleTransformation())
            }
            cornerRadius != 0f -> {
                creator.fit()
                creator.centerCrop()
                creator.transform(CornerTransform(cornerRadius, CornerTransform.CornerType.ALL))
            }
        }
        return creator
    }

    /**
     * The indices are positions in R.styleable.CustomImageView, so they must follow the order of
     * that attribute array.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.CustomImageView).apply {
            square = getBoolean(R.styleable.CustomImageView_civ_square, false)
            circle = getBoolean(R.styleable.CustomImageView_civ_circle, false)
            getFloat(R.styleable.CustomImageView_civ_aspect, 1.0f)
            aspectRatio = getFloat(R.styleable.CustomImageView_civ_heightRatio, 1.0f)
            getInt(R.styleable.CustomImageView_civ_cornerType, 0)
            // getDimension returns pixels, so the radius passed to CornerTransform is
            // already in px.
            cornerRadius = getDimension(R.styleable.CustomImageView_civ_cornerRadius, 0.0f)
            recycle()
        }
    }

    /**
     * Looked up from the application component on every access, since the view keeps no reference
     * of its own.
     */
    private val picasso: Picasso
        get() {
            val app = App.from(context)

            return app.component.getPicasso()
        }


    /**
     * The caller's transformation is added before the view's own shaping, so Picasso runs it
     * first. A CENTER_CROP scale type adds fit and centerCrop again.
     */
    fun loadUri(url: Uri, transformation: Transformation) {
        picasso
            .load(url)
            .apply {
                transform(transformation)
                applyTransformations(this)
                if (scaleType == ScaleType.CENTER_CROP) {
                    fit()
                    centerCrop()
                }
                into(this@CustomImageView)
            }
    }

    fun loadUriWithCallback(url: Uri, transformation: Transformation? = null, callback: Callback? = null) {
        picasso
            .load(url)
            .apply {
                transformation?.let {
                    transform(it)
                }
                applyTransformations(this)
                into(this@CustomImageView, callback)
            }
    }

    /**
     * Загружает изображения с возможностью отобразить placeholder заданных размеров.
     */
    fun setImageUrl(url: String?, width: Int, height: Int) {
        url?.let {
            Timber.d("setImageUrl $width $height")
            val uri = Uri.parse(it.trim().toString()).normalizeScheme()

            // Only a GradientDrawable gets an intrinsic size from setSize, while every non-null
            // drawable gets bounds of width by height.
            val placeholder =
                this@CustomImageView.context.getDrawableCompat(R.drawable.placeholder_image)
                    .apply {
                        (this as? GradientDrawable)?.setSize(
                            width,
                            height
                        )
                    }
                    .apply {
                        this?.setBounds(
                            0,
                            0,
                            width,
                            height
                        )
                    }

            picasso
                .load(uri)
                .apply {
                    applyTransformations(this)
                    placeholder?.let { placeholder(it) }
                }
                .into(this@CustomImageView)
        }
    }

    /**
     * With a transformation, the request goes through loadUri and the callback is not used.
     * Without one, it goes through loadUriWithCallback along with the callback. A null url loads
     * nothing.
     */
    fun loadUrl(url: String?, callback: Callback? = null, transformation: Transformation? = null) {
        url?.let {
            val uri = Uri.parse(it.trim().toString()).normalizeScheme()

            transformation?.also { trans ->
                loadUri(uri, trans)
            }
                ?: loadUriWithCallback(uri, callback = callback)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, a width of 400 with a ratio of 0.5 caps the height at 200 pixels.
        if (aspectRatio != 1f) {
            setMaxHeight((MeasureSpec.getSize(widthMeasureSpec) * aspectRatio).toInt())
        }

        if (square || circle) {
            val mWidth: Int = MeasureSpec.getSize(widthMeasureSpec)
            val mHeight: Int = MeasureSpec.getSize(heightMeasureSpec)

            // The sizes must be equal, or one of them must be 0. A 300 by 0 spec measures as 300
            // by 300, while 300 by 200 throws.
            if (mWidth != mHeight && min(mWidth, mHeight) != 0) {
                throw  IllegalStateException("One size should be 0dp")
            } else {
                setMeasuredDimension(
                    max(mWidth, mHeight),
                    max(mWidth, mHeight)
                )
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
