package net.pelvevik.androidcolocator.pass

/**
 * The event pass's host.
 */
interface PassHost {
    /** The pass asks to be dismissed (swipe down). */
    fun onDismiss()

    /** The pass image is shown. */
    fun onPassShown()

    /** The scanner button was tapped; returns true when handled. */
    fun openScanner(): Boolean
}
