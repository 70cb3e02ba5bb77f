/*
 * Scans the frame row by row and grows a bounding box around every pixel whose alpha is exactly 0.
 */
package net.pelvevik.androidcolocator.pass

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect

/**
 * Places the code on the bounding box of the frame's fully transparent pixels.
 */
class TransparentAreaFinder : CodePositionFinder {
    override fun findCodeRect(frame: Bitmap): Rect? {
        val width = frame.width
        // One row buffer is reused for every row rather than copying the whole bitmap.
        val row = IntArray(width)
        var left = width
        var top = -1
        var right = -1
        var bottom = -1
        for (y in 0 until frame.height) {
            frame.getPixels(row, 0, width, 0, y, width, 1)
            for (x in 0 until width) {
                if (Color.alpha(row[x]) != 0) continue
                if (top < 0) top = y
                left = minOf(left, x)
                // right and bottom are exclusive, as Rect expects. Transparent pixels at x 10..19
                // and y 5..11 give Rect(10, 5, 20, 12).
                right = maxOf(right, x + 1)
                bottom = y + 1
            }
        }
        return if (top < 0) null else Rect(left, top, right, bottom)
    }
}
