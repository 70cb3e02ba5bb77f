/*
 * Callbacks that the scanner's host implements to receive what was read.
 */
package net.pelvevik.androidcolocator.deeplink

import android.net.Uri
import android.os.Bundle
import com.telrenia.module.eventpass.models.CodeType

/**
 * A host (activity or fragment) that takes what the scanner reads: deeplinks and typed codes.
 */
interface PTDeeplinkActivity {
    /** Returns true when the deeplink was handled. */
    fun handleDeeplink(deeplink: Uri, params: Bundle?): Boolean

    /**
     * Receives a code that was not handled as a deeplink, with the CodeType of its format.
     */
    fun onCodeScanned(text: String, type: CodeType)
}
