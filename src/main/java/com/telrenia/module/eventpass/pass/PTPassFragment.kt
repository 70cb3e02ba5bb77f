/*
 * Shows an event pass. Once the activity exists, the fragment gets a view model and observes three
 * LiveData streams: the background drawable, the pass frame bitmap and the positioned barcode.
 * Each arrives in a DataWrapper, so any failure becomes a toast and a logged error. After the view
 * is created, the style template is fetched inside onUI and applied. That toggles the scanner
 * button, shows progress and waits for the first global layout so measured sizes can go to
 * loadPass. Pass-shown, swipe-down and scanner events go to the activity and to the activity's
 * fragments that implement PassHost.
 */
package com.telrenia.module.eventpass.pass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.lifecycle.Observer

import com.telrenia.module.eventpass.R
import com.telrenia.module.eventpass.models.DataWrapper
import com.telrenia.module.eventpass.models.ImgSpec
import com.telrenia.module.eventpass.models.PTEventPassTemplate
import com.telrenia.module.ptcore.base.PTBaseFragment
import com.telrenia.module.ptcore.logging.error

import kotlinx.android.synthetic.main.fragment_eventpass.*

import net.pelvevik.androidcolocator.pass.PassDialogFragment
import net.pelvevik.androidcolocator.pass.PassHost
import net.pelvevik.androidcolocator.util.SwipeDownTouchListener

/**
 * Event Pass Fragment View
 */
class PTPassFragment : PTBaseFragment() {
    private lateinit var viewModel: PTPassViewModel

    /**
     * Builds an Observer that unwraps a DataWrapper: on success the data goes to block, otherwise
     * the error goes to showError; both sides use !!, so a successful wrapper must carry non-null
     * data and a failed one a non-null error.
     */
    private fun <T> observeResult(block: (data: T) -> Unit) =
            Observer<DataWrapper<T>> {
                if (it.isSuccessful()) {
                    block(it.data!!)
                } else {
                    showError(it.error!!)
                }
            }

    /**
     * Only a parent that is a PassDialogFragment is dismissed; for any other parent the safe cast
     * yields null and nothing happens.
     */
    private fun dismissParent() = (parentFragment as? PassDialogFragment)?.dismiss(true)

    /**
     * Progress is hidden first so a failed load does not leave the spinner showing, then the
     * message is toasted and the throwable logged.
     */
    private fun showError(e: Throwable) {
        setProgressVisible(false)
        Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
        error(e)
    }

    private fun setProgressVisible(isShowing: Boolean)
            = progressView.setVisibility(if (isShowing) View.VISIBLE else View.GONE)

    private fun applyTemplate(template: PTEventPassTemplate) {
        // The scanner button is styled only when the template reports a scanner, and the style
        // call is skipped if the scanner template or its button style is null.
        if (!template.hasScanner()) {
            scannerButton.setVisibility(View.GONE)
        } else {
            scannerButton.setVisibility(View.VISIBLE)
            template.scannerTemplate?.scanButton?.styleButton(scannerButton)
        }

        // Progress stays visible until passImageData delivers a bitmap or any stream reports an
        // error.
        setProgressVisible(true)
        val eventPassView = eventpassView
        val viewTreeObserver = eventPassView.viewTreeObserver
        // Sizes are only known after layout, so the listener removes itself on its first call,
        // making loadPass run once per applyTemplate; if the captured observer is no longer alive,
        // the view's current observer is used for removal.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // load the pass images once the views have been laid out and their sizes are known
                if (viewTreeObserver.isAlive) viewTreeObserver.removeOnGlobalLayoutListener(this)
                else eventPassView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                onUI {
                    // The background is sized to the root layout and the frame to eventpassView;
                    // the safe calls pass null sizes if those views are gone.
                    viewModel.loadPass(ImgSpec(template.background, layout?.width, layout?.height),
                            ImgSpec(template.qrCodeFrame, eventpassView?.width, eventpassView?.height))
                }
            }
        })

        if (template.allowSwipeDownToDismiss) {
            // Swipe-down handling is installed only when the template allows it; context!! throws
            // if the fragment is detached at that point.
            eventpassView.setOnTouchListener(object : SwipeDownTouchListener(context!!) {
                override fun onSwipeDown() {
                    // notify the hosting activity and its fragments of the dismissal
                    val dismiss: (PassHost) -> Unit = { it.onDismiss() }
                    val activity = lifecycleActivity
                    if (activity is PassHost) dismiss(activity)
                    // The same callback is handed to checkFragments together with the activity's
                    // fragment list and the PassHost class; a null activity or manager skips this.
                    lifecycleActivity?.supportFragmentManager?.fragments?.let { checkFragments(dismiss, it, PassHost::class.java) }
                }
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = getConfiguredViewModel(PTPassViewModel::class.java, null)

        viewModel.backgroundData.observe(this, observeResult { background ->
            layout.background = background
        })

        // Only a successful frame image hides progress and notifies PassHost implementers; the
        // background and barcode results do not touch progress.
        viewModel.passImageData.observe(this, observeResult { image ->
            eventpassView.setBackground(image)
            setProgressVisible(false)
            // notify the hosting activity and its fragments that the pass is shown
            val refresh: (PassHost) -> Unit = { it.onPassShown() }
            val activity = lifecycleActivity
            if (activity is PassHost) refresh(activity)
            lifecycleActivity?.supportFragmentManager?.fragments?.let { checkFragments(refresh, it, PassHost::class.java) }
        })
        viewModel.barcodeData.observe(this, observeResult { image -> eventpassView.setBarcode(image) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_eventpass, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onUI {
            val template = viewModel.getStyleTemplate()
            // A null template applies nothing, so the scanner button keeps its layout state and no
            // load is started.
            template?.let { applyTemplate(it) }
        }

        scannerButton.setOnClickListener {
            // dismiss the parent unless the activity or one of its fragments handles the scanner
            val handlesScanner: (PassHost) -> Boolean = { it.openScanner() }
            val activity = lifecycleActivity
            // The parent is dismissed only when neither the activity nor checkFragmentsFlow
            // reports handling the scanner; comparing with true turns a missing fragment list into
            // false.
            if (!(activity is PassHost && handlesScanner(activity)
                            || lifecycleActivity?.supportFragmentManager?.fragments?.let { checkFragmentsFlow(handlesScanner, it, PassHost::class.java) } == true))
                dismissParent()
        }
    }
}
