package net.pelvevik.androidcolocator.h7

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Calls c() when the touched view is flung downwards.
 */
abstract class c(context: Context) : View.OnTouchListener {

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (velocityY <= abs(velocityX)) return false
            c()
            return true
        }
    })

    abstract fun c()

    override fun onTouch(v: View, event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
