// Stand-in for the PT SDK's media loader: decodes a drawable resource, an asset (file:///android_asset/…) or a URL
// off the main thread, scales it to a MatchSize target or puts it into an Into target's ImageView.
package com.telrenia.module.ptcore.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.telrenia.module.ptcore.logging.error
import com.telrenia.module.ptcore.models.PTImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.URL

private const val ASSETS = "file:///android_asset/"

class PTMediaLoader(private val context: Context) {
    fun interface Listener {
        fun onLoadFailed(image: PTImage, e: Exception)
    }

    fun load(image: PTImage, target: PTMediaTarget, listener: Listener? = null) = Request(image, target, listener)

    inner class Request(private val image: PTImage, private val target: PTMediaTarget, private val listener: Listener?) {
        fun asBitmap(): Load<Bitmap> = Load { it }

        /** With an Into target, the image is loaded into its view. */
        fun asDrawable(): Load<Drawable> = Load<Drawable> { BitmapDrawable(context.resources, it) }.also { load ->
            if (target is PTMediaTarget.Into) GlobalScope.launch(Dispatchers.Main) {
                try {
                    target.view.setImageDrawable(load.getAsync())
                } catch (e: Exception) {
                    error(e)
                }
            }
        }

        inner class Load<T>(private val convert: (Bitmap) -> T) {
            /** The image, scaled to a MatchSize target; throws when it cannot be loaded. */
            suspend fun getAsync(): T = withContext(Dispatchers.IO) {
                try {
                    convert(scale(decode()))
                } catch (e: Exception) {
                    listener?.onLoadFailed(image, e)
                    throw e
                }
            }
        }

        private fun decode(): Bitmap = when (image) {
            is PTImage.Local -> BitmapFactory.decodeResource(context.resources, image.resId)
            is PTImage.Remote -> image.url.let { url ->
                (if (url.startsWith(ASSETS)) context.assets.open(url.removePrefix(ASSETS)) else URL(url).openStream())
                    .use { BitmapFactory.decodeStream(it) }
            }
        } ?: throw IOException("Cannot decode $image")

        private fun scale(bitmap: Bitmap): Bitmap {
            val size = target as? PTMediaTarget.MatchSize
            val width = size?.width ?: return bitmap
            val height = size.height ?: return bitmap
            return Bitmap.createScaledBitmap(bitmap, width, height, true)
        }
    }
}
