package com.telrenia.module.eventpass.models

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * A bitmap and where it goes, in the pixels of the image it is drawn over.
 */
class PositionedBitmap(val bmp: Bitmap, val pos: Rect)
