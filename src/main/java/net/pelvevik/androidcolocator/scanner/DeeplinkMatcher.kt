/*
 * Wraps a deeplink URI and optional params as a predicate over PTDeeplinkActivity, true when that
 * activity's handleDeeplink accepts them; invoke delegates to isDeeplinkHandled.
 */
package net.pelvevik.androidcolocator.scanner

import android.net.Uri
import android.os.Bundle
import net.pelvevik.androidcolocator.deeplink.PTDeeplinkActivity

class DeeplinkMatcher(private val deeplink: Uri, private val params: Bundle?) : (PTDeeplinkActivity) -> Boolean {

    fun isDeeplinkHandled(activity: PTDeeplinkActivity): Boolean {
        return activity.handleDeeplink(deeplink, params)
    }

    override fun invoke(activity: PTDeeplinkActivity): Boolean = isDeeplinkHandled(activity)

}
