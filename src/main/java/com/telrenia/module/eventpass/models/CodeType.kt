/*
 * Maps each code format that the pass and scanner support to its ZXing BarcodeFormat.
 * fromBarcodeFormat reverses the mapping by a linear search. It returns null for null and for any
 * format outside these five, such as EAN_13.
 */
package com.telrenia.module.eventpass.models

import com.google.zxing.BarcodeFormat

/**
 * The code formats that the pass and its scanner know.
 */
enum class CodeType(val barcodeFormat: BarcodeFormat) {
    QR(BarcodeFormat.QR_CODE),
    AZTEC(BarcodeFormat.AZTEC),
    DATA_MATRIX(BarcodeFormat.DATA_MATRIX),
    PDF417(BarcodeFormat.PDF_417),
    CODE_128(BarcodeFormat.CODE_128);

    companion object {
        /** The CodeType of a format, or null for a format that none has. */
        fun fromBarcodeFormat(format: BarcodeFormat?): CodeType? = values().firstOrNull { it.barcodeFormat == format }
    }
}
