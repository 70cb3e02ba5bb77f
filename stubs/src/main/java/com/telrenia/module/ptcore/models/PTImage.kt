// Stand-in for the PT SDK's image model: a drawable resource, or a URL (file:///android_asset/… for an asset).
package com.telrenia.module.ptcore.models

import androidx.annotation.DrawableRes

sealed class PTImage {
    data class Local(@DrawableRes val resId: Int) : PTImage()

    data class Remote(val url: String) : PTImage()
}
