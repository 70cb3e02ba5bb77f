// Stand-in for the PT SDK's deeplink alias handler: maps a scanned alias to a deeplink and its params, as the
// alias data (a JSON object of alias → {"deeplink", "params"}) gives them.
package com.telrenia.module.ptcore.deeplink

import android.os.Bundle
import org.json.JSONObject

class PTDeeplinkHandler(private val aliases: JSONObject) {
    class Mapping(val deeplink: String, val params: Bundle?)

    fun hasMapping(text: String): Boolean = aliases.has(text)

    fun getMapping(text: String): Mapping? = aliases.optJSONObject(text)?.let { alias ->
        val params = alias.optJSONObject("params")?.let { json ->
            Bundle().apply { json.keys().forEach { putString(it, json.getString(it)) } }
        }
        Mapping(alias.getString("deeplink"), params)
    }
}
