/*
 * Shows a list of photos as swipeable, zoomable pages. setAttaches replaces the list and sizes a
 * slot array for zoom controllers. instantiateItem builds a view for each page, puts a
 * PhotoViewAttacher into that page's slot and loads the image with an optional watermark overlay,
 * and destroyItem clears the slot. isZoomed and resetZoom read the slot for a position, so they
 * only act on pages whose view currently exists.
 */
package ru.jalvaza.smm.presentation.screens.preview.image

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.squareup.picasso.Callback
import uk.co.senab.photoview.PhotoViewAttacher
import ru.jalvaza.smm.utils.WatermarkStore
import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkRenderer
import ru.jalvaza.smm.presentation.view.CustomImageView
import ru.jalvaza.smm.presentation.view.transform.WatermarkOverlay

class ImagePagerAdapter(
    private val watermarkManager: WatermarkStore,
    private val addWatermarkUseCase: WatermarkRenderer,
) : PagerAdapter() {

    private val attaches = mutableListOf<PhotoItem>()

    /**
     * One slot per photo, indexed by page position. It is reallocated only in setAttaches, so
     * instantiateItem needs setAttaches to have run with a list at least as long as the pager's.
     */
    private var zoomControllers = emptyArray<PhotoViewAttacher?>()

    override fun getCount() = attaches.size

    /**
     * Returning POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
     * so a replaced list never keeps old views.
     */
    override fun getItemPosition(`object`: Any) = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val photoItem = attaches[position]

        val context = container.context
        val imageView = CustomImageView(context)
        imageView.scaleType = ImageView.ScaleType.MATRIX

        container.addView(imageView, MATCH_PARENT, MATCH_PARENT)

        val zoomController = PhotoViewAttacher(imageView)
        zoomControllers[position] = zoomController

        val watermarks = watermarkManager.getWatermarks(photoItem.uri)
        // With no watermarks for this uri, no overlay is passed and the image loads unchanged.
        val overlay =
            if (watermarks.isNotEmpty())
                WatermarkOverlay(addWatermarkUseCase, watermarks)
            else
                null

        imageView.loadUriWithCallback(
            photoItem.uri,
            overlay,
            ZoomReadyCallback(zoomController),
        )

        imageView.tag = photoItem.uri.toString()

        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)

        if (position < zoomControllers.size) {
            zoomControllers[position] = null
        }
    }

    fun setAttaches(attaches: List<PhotoItem>) {
        this.attaches.clear()
        zoomControllers = arrayOfNulls(attaches.size)
        this.attaches.addAll(attaches)
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    fun getAttach(position: Int) = attaches[position]

    fun isZoomed(position: Int): Boolean {
        val zoomController = zoomControllers.getOrNull(position)
        return zoomController != null && zoomController.scale > 1f
    }

    fun resetZoom(position: Int) {
        val zoomController = zoomControllers.getOrNull(position)
        zoomController?.setScale(1f, true)
    }

    private class ZoomReadyCallback(private val zoomController: PhotoViewAttacher) : Callback {

        override fun onError(e: Exception) = Unit

        /**
         * The attacher is refreshed once the image has loaded, so its zoom matrix fits the
         * drawable now shown; load errors are ignored.
         */
        override fun onSuccess() {
            zoomController.update()
        }
    }
}
