// Stand-in for the PT SDK's template loader interface: makes a screen's style template.
package com.telrenia.module.ptcore.api.templates

interface IPTTemplateLoader<T> {
    fun load(): T
}
