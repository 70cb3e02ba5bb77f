/*
 * Exposes the repository's LiveData for background, frame and barcode, and loadPass drives them.
 * It reads the code spec, loads the background, then loads the frame together with that spec, in
 * that order. Each property getter returns whatever the repository returns on that access. The
 * template loader is an EventPassTemplateLoader over the given fetcher.
 */
package com.telrenia.module.eventpass.pass

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.lifecycle.LiveData

import com.telrenia.module.eventpass.models.DataWrapper
import com.telrenia.module.eventpass.models.ImgSpec
import com.telrenia.module.eventpass.models.PTEventPassTemplate
import com.telrenia.module.eventpass.models.PositionedBitmap
import com.telrenia.module.ptcore.api.templates.IPTTemplateLoader
import com.telrenia.module.ptcore.api.templates.fetchers.IJsonConfigFetcher
import com.telrenia.module.ptcore.base.PTBaseViewModel

class PTPassViewModel : PTBaseViewModel<PTEventPassTemplate>() {
    /**
     * Built once per view model from the core's context and media loader.
     */
    private val repository: PTEventPassRepository = with(core) { PTEventPassRepository(context, mediaLoader()) }

    val backgroundData: LiveData<DataWrapper<Drawable>>
        get() = repository.getBackgroundData()

    val passImageData: LiveData<DataWrapper<Bitmap>>
        get() = repository.getFrameData()

    val barcodeData: LiveData<DataWrapper<PositionedBitmap>>
        get() = repository.getCodeData()

    suspend fun loadPass(bgSpec: ImgSpec, cardSpec: ImgSpec) {
        val codeSpec = repository.getCodeSpec()
        repository.loadBackground(bgSpec)
        // loadFrame receives the code spec fetched first, alongside the frame's size spec.
        repository.loadFrame(cardSpec, codeSpec)
    }

    override fun makeTemplateLoader(context: Context, templateFetcher: IJsonConfigFetcher): IPTTemplateLoader<PTEventPassTemplate>
            = net.pelvevik.androidcolocator.templates.EventPassTemplateLoader(templateFetcher)
}
