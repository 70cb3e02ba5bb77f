/*
 * Supplies the user's pass code through a suspending call, so it must be called from a coroutine.
 */
package com.telrenia.module.eventpass.pass

/**
 * The event's API for the pass: the code of the user's pass.
 */
interface EventPassAPI {
    suspend fun getPassCode(): String
}
