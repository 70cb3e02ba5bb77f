/*
 * Wraps a decoded barcode and its CodeType as a function over PTDeeplinkActivity that hands the
 * barcode text and type to onCodeScanned; invoke delegates to dispatchResult.
 */
package net.pelvevik.androidcolocator.scanner

import com.journeyapps.barcodescanner.BarcodeResult
import com.telrenia.module.eventpass.models.CodeType
import net.pelvevik.androidcolocator.deeplink.PTDeeplinkActivity

class ResultDispatcher(private val type: CodeType, scanner: ScannerFragment, private val barcodeResult: BarcodeResult) : (PTDeeplinkActivity) -> Unit {
    fun dispatchResult(activity: PTDeeplinkActivity) {
        activity.onCodeScanned(barcodeResult.text, type)
    }

    override fun invoke(activity: PTDeeplinkActivity) = dispatchResult(activity)
}
