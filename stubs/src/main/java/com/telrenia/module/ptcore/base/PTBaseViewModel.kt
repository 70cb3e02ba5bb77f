// Stand-in for the PT SDK's base view model: loads the screen's style template through the loader that the
// subclass makes, off the main thread; a template that fails to load gives null.
package com.telrenia.module.ptcore.base

import android.content.Context
import androidx.lifecycle.ViewModel
import com.telrenia.module.ptcore.PTCore
import com.telrenia.module.ptcore.api.templates.IPTTemplateLoader
import com.telrenia.module.ptcore.api.templates.fetchers.IJsonConfigFetcher
import com.telrenia.module.ptcore.logging.error
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class PTBaseViewModel<T> : ViewModel() {
    protected val core: PTCore = PTCore.core

    protected abstract fun makeTemplateLoader(context: Context, templateFetcher: IJsonConfigFetcher): IPTTemplateLoader<T>

    suspend fun getStyleTemplate(): T? = withContext(Dispatchers.IO) {
        try {
            makeTemplateLoader(core.context, core.templateFetcher).load()
        } catch (e: Exception) {
            error(e)
            null
        }
    }
}
