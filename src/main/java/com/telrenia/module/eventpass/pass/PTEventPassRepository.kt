/*
 * Loads the images and pass code for an event pass and publishes each result on LiveData as a
 * DataWrapper that holds either a value or an exception. loadBackground and loadFrame each run
 * their work in a GlobalScope coroutine and switch to the main dispatcher only to set LiveData
 * values. The frame path asks the position finder where the code belongs in the frame image, falls
 * back to a computed rectangle, renders the barcode at that rectangle's size and publishes the
 * frame and the positioned code together. A CodeSpec, such as the one getCodeSpec builds from the
 * API's pass code, must exist before loadFrame is called.
 */
package com.telrenia.module.eventpass.pass

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.telrenia.module.eventpass.R
import com.telrenia.module.eventpass.models.CodeSpec
import com.telrenia.module.eventpass.models.DataWrapper
import com.telrenia.module.eventpass.models.ImgSpec
import com.telrenia.module.eventpass.models.PositionedBitmap
import com.telrenia.module.ptcore.PTCore
import com.telrenia.module.ptcore.api.repositories.PTRepository
import com.telrenia.module.ptcore.logging.warn
import com.telrenia.module.ptcore.media.PTMediaLoader
import com.telrenia.module.ptcore.media.PTMediaTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.pelvevik.androidcolocator.pass.CodePositionFinder
import net.pelvevik.androidcolocator.pass.TransparentAreaFinder

internal class PTEventPassRepository(
    private val context: Context,
    private val mediaLoader: PTMediaLoader,
    private val positionFinder: CodePositionFinder = TransparentAreaFinder()
) : PTRepository<EventPassAPI>(PTCore.core.getApiForEvent()) {

    private val barcodeEncoder = BarcodeEncoder()

    private val backgroundData = MutableLiveData<DataWrapper<Drawable>>()
    private val frameData = MutableLiveData<DataWrapper<Bitmap>>()
    private val codeData = MutableLiveData<DataWrapper<PositionedBitmap>>()

    /**
     * A quarter of the size, but never below 150: 1000 gives 250, while 400 gives 100 and is
     * raised to 150.
     */
    private fun computeHeight(size: Int): Int = (size / 4).coerceAtLeast(150)
    /**
     * A third of the size, with the same floor of 150: 900 gives 300, while 300 gives 100 and is
     * raised to 150.
     */
    private fun computeWidth(size: Int): Int = (size / 3).coerceAtLeast(150)

    // Without a detected position, the code area is centred horizontally in the upper part of the frame.
    private fun defaultRect(rect: Rect?, width: Int, height: Int): Rect {
        // For a 900x1000 frame with no rect: w=300, h=250, left=(900-300)/2=300,
        // top=(1000-250)/4=187, giving Rect(300, 187, 600, 437).
        return rect ?: run {
            val w = computeWidth(width)
            val h = computeHeight(height)
            val left = (width - w) / 2
            val top = (height - h) / 4
            Rect(left, top, left + w, top + h)
        }
    }

    fun getBackgroundData(): LiveData<DataWrapper<Drawable>> = backgroundData
    fun getFrameData(): LiveData<DataWrapper<Bitmap>> = frameData
    fun getCodeData(): LiveData<DataWrapper<PositionedBitmap>> = codeData

    /**
     * No exception is caught here, so API failures reach the caller of getCodeSpec.
     */
    private suspend fun qr(): String = api.getPassCode()

    suspend fun getCodeSpec(): CodeSpec {
        return CodeSpec(qr())
    }

    fun loadBackground(imgSpec: ImgSpec) {
        // Declared outside the coroutine and assigned inside it, so the finally block reads
        // whichever value the try or catch produced.
        var bg: Drawable? = null
        GlobalScope.launch {
            try {
                bg = mediaLoader.load(
                    imgSpec.img,
                    PTMediaTarget.MatchSize(imgSpec.height, imgSpec.width),
                    listener = RequestListeners.backgroundListener()
                ).asDrawable().getAsync()
            } catch(e: Exception) {
                // The bundled background replaces any image that fails to load, so the error
                // branch below runs only when no drawable was obtained.
                bg = ContextCompat.getDrawable(context, R.drawable.badgeqr_bg)!!
                warn(e)
            } finally {
                // LiveData.value may only be set on the main thread, so this step cannot run on
                // the background dispatcher.
                withContext(Dispatchers.Main) {
                    if(bg != null) {
                        backgroundData.value = DataWrapper(bg)
                    } else {
                        backgroundData.value = DataWrapper(RuntimeException("Failed to load BG"))
                    }
                }
            }
        }
    }

    fun loadFrame(imgSpec: ImgSpec, codeSpec: CodeSpec) {
        GlobalScope.launch {
            var frame: Bitmap? = null
            try {
                frame = mediaLoader.load(
                    imgSpec.img,
                    PTMediaTarget.MatchSize(imgSpec.height, imgSpec.width),
                    listener = RequestListeners.frameListener()
                ).asBitmap().getAsync()
            } catch(e: Exception) {
                // decodeResource can return null, which sends the flow to the error branch below.
                frame = BitmapFactory.decodeResource(context.resources, R.drawable.badgeqr_frame)
                warn(e)
            } finally {
                // The finally block covers both a loaded frame and a fallback frame.
                if (frame != null) {
                    // A null result from the finder is replaced by the default centred rectangle.
                    val rect = defaultRect(positionFinder.findCodeRect(frame), frame.width, frame.height)

                    // The barcode is encoded at the rectangle's exact pixel size, so it fills the
                    // code area without scaling.
                    val code = barcodeEncoder.encodeBitmap(
                        codeSpec.payload,
                        codeSpec.barcodeFormat,
                        rect.width(),
                        rect.height()
                    )
                    val positionedCode = PositionedBitmap(code, rect)

                    // Both values are set in a single main-thread block, so observers receive the
                    // frame and its code together.
                    withContext(Dispatchers.Main) {
                        frameData.value = DataWrapper(frame)
                        codeData.value = DataWrapper(positionedCode)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        frameData.value = DataWrapper(RuntimeException("Failed to load Frame"))
                        codeData.value = DataWrapper(RuntimeException("Failed to get code pos"))
                    }
                }
            }
        }
    }
}
