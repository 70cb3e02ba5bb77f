package com.telrenia.module.eventpass.models

import com.telrenia.module.ptcore.models.PTImage

/**
 * An image to load and the size to load it at; a null size keeps the image's own.
 */
data class ImgSpec(val img: PTImage, val width: Int?, val height: Int?)
