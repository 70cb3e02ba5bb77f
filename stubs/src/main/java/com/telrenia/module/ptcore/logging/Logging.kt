// Stand-in for the PT SDK's logging: android.util.Log under the PTCore tag.
package com.telrenia.module.ptcore.logging

import android.util.Log

private const val TAG = "PTCore"

fun warn(e: Throwable) {
    Log.w(TAG, e)
}

fun error(e: Throwable) {
    Log.e(TAG, e.message, e)
}

fun error(message: String) {
    Log.e(TAG, message)
}

fun verbose(message: String) {
    Log.v(TAG, message)
}
