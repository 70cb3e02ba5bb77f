// Stand-in for the event server's pass API, which can't be had: it answers the pass code from the setting
// eventpass.code (a system property). META-INF/services registers it for PTCore.getApiForEvent().
package com.telrenia.module.eventpass.pass

class StandInEventPassAPI : EventPassAPI {
    override suspend fun getPassCode(): String =
        System.getProperty("eventpass.code") ?: throw IllegalStateException("The setting eventpass.code holds no pass code")
}
