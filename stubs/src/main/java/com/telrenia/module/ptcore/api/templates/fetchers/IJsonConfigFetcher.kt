// Stand-in for the PT SDK's JSON config fetcher: gives a configuration file as JSON (PTCore reads the app's assets).
package com.telrenia.module.ptcore.api.templates.fetchers

import org.json.JSONObject

fun interface IJsonConfigFetcher {
    fun fetch(name: String): JSONObject
}
