package com.telrenia.module.eventpass.models

import com.google.zxing.BarcodeFormat

/**
 * What the pass code is and how it is encoded; a code alone is encoded as a QR code.
 */
data class CodeSpec(val payload: String, val barcodeFormat: BarcodeFormat = BarcodeFormat.QR_CODE)
