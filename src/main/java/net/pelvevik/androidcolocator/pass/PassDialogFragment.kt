/*
 * DialogFragment whose view is a bare FrameLayout, into which it nests PTPassFragment as a child.
 * dismiss(Boolean) chooses the dismissal that tolerates state loss when asked to.
 */
package net.pelvevik.androidcolocator.pass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.telrenia.module.eventpass.R
import com.telrenia.module.eventpass.pass.PTPassFragment

/**
 * The event pass's container: holds PTPassFragment as its child.
 */
class PassDialogFragment : DialogFragment() {

    /**
     * This id must match the container that the child transaction below targets.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.passContainer }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only on first creation. After recreation the child fragment manager restores
        // PTPassFragment, and adding it again would create a second pass.
        if (savedInstanceState == null) childFragmentManager.beginTransaction().add(R.id.passContainer, PTPassFragment()).commit()
    }

    fun dismiss(allowStateLoss: Boolean) = if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
}
