/*
 * Supplies the scanner's view model typed on PTEventPassTemplate; its one override builds an
 * EventPassTemplateLoader from the given fetcher, and ScannerFragment reads its style template to
 * configure decoding.
 */
package net.pelvevik.androidcolocator.scanner

import android.content.Context
import com.telrenia.module.eventpass.models.PTEventPassTemplate
import com.telrenia.module.ptcore.api.templates.IPTTemplateLoader
import com.telrenia.module.ptcore.api.templates.fetchers.IJsonConfigFetcher
import com.telrenia.module.ptcore.base.PTBaseViewModel
import net.pelvevik.androidcolocator.templates.EventPassTemplateLoader

class ScannerViewModel : PTBaseViewModel<PTEventPassTemplate>() {

    override fun makeTemplateLoader(context: Context, templateFetcher: IJsonConfigFetcher): IPTTemplateLoader<PTEventPassTemplate> = EventPassTemplateLoader(templateFetcher)

}
