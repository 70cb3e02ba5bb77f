/*
 * Immutable template model of the pass's images and swipe flag, plus an optional scanner template.
 * Whether the scanner template is present is the only thing hasScanner checks. ScanButton applies
 * just its non-null fields to a Button it is given.
 */
package com.telrenia.module.eventpass.models

import android.graphics.Color
import android.widget.Button
import com.telrenia.module.ptcore.models.PTImage

/**
 * The event pass's look: its background and frame, its scanner and whether swiping down dismisses it.
 */
class PTEventPassTemplate(
    val background: PTImage,
    val qrCodeFrame: PTImage,
    val allowSwipeDownToDismiss: Boolean,
    val scannerTemplate: PTScannerTemplate?
) {
    fun hasScanner(): Boolean = scannerTemplate != null

    class PTScannerTemplate(
        val formatFilter: CodeType,
        val overlay: PTImage?,
        val scanButton: ScanButton?,
        val flashlightButton: FlashlightButton?
    )

    /** The pass's scanner button; colours are "#RRGGBB" or "#AARRGGBB". */
    class ScanButton(val text: String?, val textColor: String?, val backgroundColor: String?) {
        fun styleButton(button: Button) {
            text?.let { button.text = it }
            // Color.parseColor throws IllegalArgumentException for a malformed colour string. A
            // null field leaves the button's current value untouched.
            textColor?.let { button.setTextColor(Color.parseColor(it)) }
            backgroundColor?.let { button.setBackgroundColor(Color.parseColor(it)) }
        }
    }

    class FlashlightButton(val bg: PTImage?)
}
