// Stand-in for the PT SDK's media targets: an image scaled to a size, or loaded into an ImageView.
package com.telrenia.module.ptcore.media

import android.widget.ImageView

sealed class PTMediaTarget {
    /** A null side keeps the image's own size. */
    class MatchSize(val height: Int?, val width: Int?) : PTMediaTarget()

    class Into(val view: ImageView) : PTMediaTarget()
}
