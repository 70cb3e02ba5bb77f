/*
 * Strategy that places the pass code on a frame, returning a rectangle in the frame's own pixels.
 */
package net.pelvevik.androidcolocator.pass

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Finds where the pass code goes on a frame, in the frame's pixels; null when the frame shows no place.
 */
interface CodePositionFinder {
    fun findCodeRect(frame: Bitmap): Rect?
}
