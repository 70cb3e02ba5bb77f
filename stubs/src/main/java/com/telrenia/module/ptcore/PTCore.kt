// Stand-in for the PT SDK's core, which can't be had: it holds the app context, the media loader, the template
// fetcher over the app's assets, the deeplink aliases and the event API registered in META-INF/services.
package com.telrenia.module.ptcore

import android.content.Context
import com.telrenia.module.ptcore.api.templates.fetchers.IJsonConfigFetcher
import com.telrenia.module.ptcore.deeplink.PTDeeplinkHandler
import com.telrenia.module.ptcore.media.PTMediaLoader
import org.json.JSONObject
import java.util.ServiceLoader

class PTCore private constructor(val context: Context) {
    private val mediaLoader = PTMediaLoader(context)
    val templateFetcher = IJsonConfigFetcher { name -> JSONObject(context.assets.open(name).bufferedReader().use { it.readText() }) }
    private val deeplinkHandler by lazy { PTDeeplinkHandler(templateFetcher.fetch("deeplink_aliases.json")) }

    fun mediaLoader(): PTMediaLoader = mediaLoader

    fun deeplinkHandler(): PTDeeplinkHandler = deeplinkHandler

    /** The event API of the expected type: the first implementation that META-INF/services names. */
    inline fun <reified API> getApiForEvent(): API = ServiceLoader.load(API::class.java, API::class.java.classLoader).first()

    companion object {
        lateinit var core: PTCore
            private set

        fun setup(context: Context) {
            core = PTCore(context.applicationContext)
        }
    }
}
