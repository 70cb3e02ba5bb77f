package net.pelvevik.androidcolocator.f7

/**
 * The event pass's host.
 */
interface a {
    /** The pass asks to be dismissed (swipe down). */
    fun onDismiss()

    /** The pass image is shown. */
    fun i0()

    /** The scanner button was tapped; returns true when handled. */
    fun G(): Boolean
}
