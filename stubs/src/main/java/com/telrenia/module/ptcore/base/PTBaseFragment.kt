// Stand-in for the PT SDK's base fragment: UI work posted to the main thread, view models, the media loader and
// callbacks over the fragments (children included) that implement a type.
package com.telrenia.module.ptcore.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telrenia.module.ptcore.PTCore
import com.telrenia.module.ptcore.media.PTMediaLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

abstract class PTBaseFragment : Fragment() {
    private val uiScope = MainScope()

    val lifecycleActivity: FragmentActivity?
        get() = activity

    /** Runs the block on the main thread, posted after the current work; cancelled when the fragment is destroyed. */
    fun onUI(block: suspend CoroutineScope.() -> Unit): Job = uiScope.launch(block = block)

    override fun onDestroy() {
        uiScope.cancel()
        super.onDestroy()
    }

    fun ml(): PTMediaLoader = PTCore.core.mediaLoader()

    fun <T : ViewModel> getConfiguredViewModel(type: Class<T>, factory: ViewModelProvider.Factory?): T =
        (if (factory == null) ViewModelProvider(this) else ViewModelProvider(this, factory)).get(type)

    /** Calls block on every fragment of the type, children included. */
    fun <T> checkFragments(block: (T) -> Unit, fragments: List<Fragment>, type: Class<T>) {
        fragments.filter { it.isAdded }.forEach {
            if (type.isInstance(it)) block(type.cast(it))
            checkFragments(block, it.childFragmentManager.fragments, type)
        }
    }

    /** Calls block on the fragments of the type, children included, until one returns true; tells whether one did. */
    fun <T> checkFragmentsFlow(block: (T) -> Boolean, fragments: List<Fragment>, type: Class<T>): Boolean =
        fragments.filter { it.isAdded }.any {
            type.isInstance(it) && block(type.cast(it)) || checkFragmentsFlow(block, it.childFragmentManager.fragments, type)
        }
}
