package net.pelvevik.androidcolocator.e7

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Finds where the pass code goes on a frame, in the frame's pixels; null when the frame shows no place.
 */
interface a {
    fun a(frame: Bitmap): Rect?
}
