/*
 * Makes PTMediaLoader listeners that log a failed pass background or frame with the image and the
 * exception message. Each call returns a new listener.
 */
package com.telrenia.module.eventpass.pass

import com.telrenia.module.ptcore.logging.error
import com.telrenia.module.ptcore.media.PTMediaLoader

/**
 * Media-load listeners of the pass images, which log the images that fail.
 */
internal object RequestListeners {
    fun backgroundListener() = PTMediaLoader.Listener { image, e -> error("Pass background $image failed: ${e.message}") }

    fun frameListener() = PTMediaLoader.Listener { image, e -> error("Pass frame $image failed: ${e.message}") }
}
