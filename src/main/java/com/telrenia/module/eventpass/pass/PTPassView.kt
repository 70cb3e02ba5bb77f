/*
 * An ImageView that draws the pass image and overlays a barcode bitmap at a rectangle given in the
 * image's own pixel coordinates. That rectangle is mapped to view coordinates using the scale and
 * translation in imageMatrix, which is read on each measure. setBarcode also recomputes the mapped
 * rectangle, and onDraw paints the barcode into it after the image.
 */
package com.telrenia.module.eventpass.pass

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.ImageView

import com.telrenia.module.eventpass.models.PositionedBitmap

class PTPassView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {
    private var barcodeBitmap: Bitmap? = null
    private var barcodeRect: Rect? = null
    private var drawRect: Rect = Rect()

    //set up matrix to hold scale values for underlying image
    private val matrixValues = FloatArray(9)

    /**
     * With scale 2 and translation 10, a barcode left edge of 5 maps to 5*2+10 = 20; non-positive
     * scales fall back to 1, and with no barcode rect drawRect keeps its last value.
     */
    private fun computeDrawRect() =
        if (barcodeRect == null) {} else {
            val tx = matrixValues[Matrix.MTRANS_X]
            val ty = matrixValues[Matrix.MTRANS_Y]
            val sx = if (matrixValues[Matrix.MSCALE_X] > 0) matrixValues[Matrix.MSCALE_X] else 1f //prevent negative scales
            val sy = if (matrixValues[Matrix.MSCALE_Y] > 0) matrixValues[Matrix.MSCALE_Y] else 1f
            drawRect.left = (barcodeRect!!.left * sx+tx).toInt()
            drawRect.right  = (barcodeRect!!.right * sx+tx).toInt()
            drawRect.top  = (barcodeRect!!.top * sy+ty).toInt()
            drawRect.bottom = (barcodeRect!!.bottom * sy+ty).toInt()

        }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (barcodeBitmap != null && canvas != null)
            canvas.drawBitmap(barcodeBitmap!!, null, drawRect, null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Before the first measure matrixValues is all zeros, so setBarcode then maps with scale 1
        // and no offset.
        imageMatrix.getValues(matrixValues)
        computeDrawRect()
    }

    fun setBackground(bmp: Bitmap?) {
        setImageBitmap(bmp)
    }

    fun setBarcode(spec: PositionedBitmap) {
        barcodeBitmap = spec.bmp
        barcodeRect = spec.pos
        computeDrawRect()
        // postInvalidate schedules a redraw and may be called off the UI thread.
        postInvalidate()
    }
}
