// Stand-in for the PT SDK's repository base: holds the API that a repository reads.
package com.telrenia.module.ptcore.api.repositories

open class PTRepository<API>(protected val api: API)
