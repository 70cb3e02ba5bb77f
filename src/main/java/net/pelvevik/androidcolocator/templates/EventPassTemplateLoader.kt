/*
 * Builds a PTEventPassTemplate from the fetched JSON in one pass. The background and frame are
 * required strings, and the swipe flag defaults to false. The scanner object and its sub-objects
 * are parsed only when present, and formatFilter falls back to QR when it is missing or null.
 */
package net.pelvevik.androidcolocator.templates

import com.telrenia.module.eventpass.models.CodeType
import com.telrenia.module.eventpass.models.PTEventPassTemplate
import com.telrenia.module.eventpass.models.PTEventPassTemplate.FlashlightButton
import com.telrenia.module.eventpass.models.PTEventPassTemplate.PTScannerTemplate
import com.telrenia.module.eventpass.models.PTEventPassTemplate.ScanButton
import com.telrenia.module.ptcore.api.templates.IPTTemplateLoader
import com.telrenia.module.ptcore.api.templates.fetchers.IJsonConfigFetcher
import com.telrenia.module.ptcore.models.PTImage
import org.json.JSONObject

/**
 * Reads the event pass template (eventpass_template.json); images are URLs, and a template without "scanner"
 * has no scanner.
 */
class EventPassTemplateLoader(private val templateFetcher: IJsonConfigFetcher) : IPTTemplateLoader<PTEventPassTemplate> {

    override fun load(): PTEventPassTemplate {
        // getString throws JSONException when background or qrCodeFrame is missing, so load fails
        // rather than returning a partial template. CodeType.valueOf throws on an unknown
        // formatFilter name.
        val json = templateFetcher.fetch("eventpass_template.json")
        return PTEventPassTemplate(
            PTImage.Remote(json.getString("background")),
            PTImage.Remote(json.getString("qrCodeFrame")),
            json.optBoolean("allowSwipeDownToDismiss"),
            json.optJSONObject("scanner")?.let { scanner ->
                PTScannerTemplate(
                    CodeType.valueOf(scanner.text("formatFilter") ?: CodeType.QR.name),
                    scanner.image("overlay"),
                    scanner.optJSONObject("scanButton")?.let { ScanButton(it.text("text"), it.text("textColor"), it.text("backgroundColor")) },
                    scanner.optJSONObject("flashlightButton")?.let { FlashlightButton(it.image("bg")) }
                )
            }
        )
    }

    /**
     * Treats a missing key and an explicit JSON null the same way, as null. getString turns a
     * non-string value into its text.
     */
    private fun JSONObject.text(name: String): String? = if (isNull(name)) null else getString(name)

    /**
     * Any text that is present becomes a remote image URL, without any checks.
     */
    private fun JSONObject.image(name: String): PTImage? = text(name)?.let { PTImage.Remote(it) }
}
