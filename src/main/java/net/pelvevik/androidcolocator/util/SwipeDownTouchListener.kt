/*
 * Wraps a GestureDetector whose fling check calls the subclass's onSwipeDown. onTouch passes every
 * event to it.
 */
package net.pelvevik.androidcolocator.util

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Calls onSwipeDown() when the touched view is flung downwards.
 */
abstract class SwipeDownTouchListener(context: Context) : View.OnTouchListener {

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming DOWN makes onTouch return true, so the view keeps sending the rest of the
        // gesture.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Needs more downward than sideways speed: vx 300 with vy 500 is a swipe, but vx -600
            // with vy 500 is not, and no upward fling ever is.
            if (velocityY <= abs(velocityX)) return false
            onSwipeDown()
            return true
        }
    })

    abstract fun onSwipeDown()

    override fun onTouch(v: View, event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
