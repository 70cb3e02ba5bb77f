/*
 * Holds the result of a load. Success depends only on a null error, so a successful result may
 * still carry null data.
 */
package com.telrenia.module.eventpass.models

/**
 * Either the data of a successful load or the error of a failed one.
 */
class DataWrapper<T> private constructor(val data: T?, val error: Throwable?) {
    constructor(data: T?) : this(data, null)
    constructor(error: Throwable) : this(null, error)

    fun isSuccessful(): Boolean = error == null
}
