/*
 * Shows a camera barcode scanner, configures it from a style template and routes each decoded
 * code. onViewCreated loads the template through ScannerViewModel, configureScanner sets the
 * decoder format and images, and checkCameraPermission either starts decoding or requests the
 * camera, with onRequestPermissionsResult starting it on grant. Decoding is single-shot: each
 * result launches decodeJob, which waits, beeps and calls handlePayload, and handlePayload stops
 * decoding, routes the text, then re-arms the scanner. A code is opened as an app-scheme deeplink,
 * else through an alias mapping, else dispatched by type to the host activity and its fragments.
 */
package net.pelvevik.androidcolocator.scanner

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.google.zxing.ResultPoint
import com.google.zxing.client.android.BeepManager
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.telrenia.module.eventpass.models.CodeType
import com.telrenia.module.eventpass.models.PTEventPassTemplate
import com.telrenia.module.ptcore.PTCore
import com.telrenia.module.ptcore.base.PTBaseFragment
import com.telrenia.module.ptcore.logging.error
import com.telrenia.module.ptcore.logging.verbose
import com.telrenia.module.ptcore.media.PTMediaTarget.Into
import com.telrenia.module.ptcore.models.PTImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.pelvevik.androidcolocator.eventpass.R
import net.pelvevik.androidcolocator.deeplink.PTDeeplinkActivity

class ScannerFragment : PTBaseFragment() {

    private lateinit var scannerViewModel: ScannerViewModel
    private lateinit var barcodeView: BarcodeView
    private lateinit var overlayView: ImageView
    private lateinit var flashButton: ImageView

    private var beepManager: BeepManager? = null
    private var torchOn = false

    private var decodeJob: Job? = null

    private val scannerCallback = object: BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult?) {
            val job = decodeJob
            // A job is launched only when none exists or the last one has finished, so a result
            // arriving while a payload is still being handled is dropped.
            if (job == null || job.isCompleted) {
                decodeJob = GlobalScope.launch(Dispatchers.Main) {
                    // Short delay before handling the scan
                    delay(1000)
                    // The job is cancelled in onDestroyView, so a scan is dropped once the view is gone.
                    beepManager?.playBeepSoundAndVibrate()
                    handlePayload(result)
                }
            }
        }

        override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {
            // ignore
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onDetach nulls this, so the job's safe call skips the beep once the fragment is
        // detached.
        beepManager = BeepManager(lifecycleActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_scanner, container,false)

        barcodeView = view.findViewById(R.id.barCodeView)
        overlayView = view.findViewById(R.id.overlay)
        flashButton = view.findViewById(R.id.flashBtn)

        // torchOn is the only torch state; the button's selected state mirrors it so its drawable
        // can show on or off.
        flashButton.setOnClickListener {
            // Toggle torch
            torchOn = !torchOn
            flashButton.isSelected = torchOn
            barcodeView.setTorch(torchOn)
        }

        return view
    }

    override fun onDetach() {
        beepManager = null
        super.onDetach()
    }

    override fun onPause() {
        // Camera is released on pause and restarted in onResume, keeping the preview tied to the
        // fragment's visible lifetime.
        barcodeView.pause()
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Request code 16 matches the one used in checkCameraPermission; only the first result
            // is checked because only CAMERA is requested.
            16 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDecoding()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        barcodeView.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        scannerViewModel = getConfiguredViewModel(ScannerViewModel::class.java, null)
        // If getStyleTemplate returns null, configureScanner never runs, so no decoder is set, the
        // permission is never checked and decoding never starts.
        onUI {
            scannerViewModel.getStyleTemplate()?.let { template ->
                configureScanner(template.scannerTemplate)
            }
        }
    }

    override fun onDestroyView() {
        // Cancelling the pending job stops handlePayload from touching barcodeView after the view
        // is destroyed.
        decodeJob?.cancel()
        super.onDestroyView()
    }



    // region private
    private fun configureScanner(scanCfg: PTEventPassTemplate.PTScannerTemplate?) {
        // The decoder accepts exactly one format: the template's formatFilter, or QR when there is
        // no scanner config.
        barcodeView.decoderFactory = if (scanCfg == null) // Default to QR
            DefaultDecoderFactory(listOf(CodeType.QR.barcodeFormat))
        else {
            DefaultDecoderFactory(listOf(scanCfg.formatFilter.barcodeFormat))
        }

        // Setup any overlays
        scanCfg?.overlay?.let { ml().load(it, Into(overlayView)).asDrawable() }
            // Fall back to the bundled QR overlay
            ?: ml().load(PTImage.Local(R.drawable.qrscanneroverlay), Into(overlayView)).asDrawable()

        // The flashlight background is replaced only when the template supplies one; otherwise the
        // layout's image stays.
        scanCfg?.flashlightButton?.bg?.let { ml().load(it, Into(flashButton)).asDrawable() }


        // Runs after the decoder factory is set, so the first decodeSingle uses the configured
        // format.
        checkCameraPermission()
    }

    private fun checkCameraPermission() {
        // With no context attached, neither the permission request nor decoding happens.
        context?.let { ctx ->
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), 16)
            } else {
                startDecoding()
            }
        }
    }

    private fun startDecoding() {
        // decodeSingle reports one result and stops; handlePayload calls it again to keep
        // scanning.
        barcodeView.decodeSingle(scannerCallback)
    }

    private suspend fun handlePayload(result: BarcodeResult?) {

        val ctx = context
        val aliasHandler = PTCore.core.deeplinkHandler()

        // Stops decoding while the payload is routed so the camera does not report another code
        // meanwhile.
        barcodeView.stopDecoding()

        // Match scanner code according to its type
        if (result != null && ctx != null) {
            verbose("Scan result is: ${result.text}")

            // A parse failure becomes null, which sends the text on to the alias lookup.
            val uri = try {
                Uri.parse(result.text)
            } catch (e: Exception){
                null
            }

            // Only text whose scheme equals the appDeepLinkScheme string resource is treated as a
            // direct deeplink; anything else, including schemeless text, falls through.
            if (uri != null && uri.scheme != null && uri.scheme == ctx.getString(R.string.appDeepLinkScheme)) {
                openDeeplink(ctx, uri, null)
                verbose("Deeplink found")
            } else if (aliasHandler.hasMapping(result.text)) {
                try {
                    // A null mapping or an exception while parsing it only logs an error; nothing
                    // opens and scanning still resumes below.
                    aliasHandler.getMapping(result.text)?.let { deeplink ->
                        openDeeplink(ctx, Uri.parse(deeplink.deeplink), deeplink.params)
                    } ?: run {
                        error("Shorcut ${result.text}")
                    }
                } catch (e: Exception) {
                    error("Shorcut ${result.text}")
                }
            } else {
                // Formats without a CodeType are ignored. A known type goes to both the activity,
                // when it is a PTDeeplinkActivity, and the fragments, not just the first that
                // accepts it.
                val type = CodeType.fromBarcodeFormat(result.barcodeFormat)
                if (type != null) {
                    val matcher = ResultDispatcher(type, this, result)
                    lifecycleActivity?.takeIf { it is PTDeeplinkActivity }?.let { activity ->
                        matcher.dispatchResult(activity as PTDeeplinkActivity)
                    }
                    lifecycleActivity?.supportFragmentManager?.fragments?.let {
                        checkFragments(matcher, it, PTDeeplinkActivity::class.java)
                    }
                }
            }
        }

        // Reached on every path, including null results and failed lookups, so the scanner is
        // always re-armed after a 200 ms pause.
        delay(200)
        barcodeView.decodeSingle(scannerCallback)

    }

    private fun openDeeplink(ctx: Context, deeplink: Uri, params: Bundle?) {

        // Handlers are tried in order: the host activity, then its fragments, then the system;
        // each step runs only when the previous one reported no match.
        val matcher = DeeplinkMatcher(deeplink, params)
        var gotMatch = false

        lifecycleActivity?.takeIf { it is PTDeeplinkActivity }?.let { activity ->
            gotMatch = matcher.isDeeplinkHandled(activity as PTDeeplinkActivity)
        }
        if (!gotMatch) lifecycleActivity?.supportFragmentManager?.fragments?.let {
            gotMatch = checkFragmentsFlow(matcher, it, PTDeeplinkActivity::class.java)
        }


        if (!gotMatch) {
            // Lastly just open in app

            val pm = ctx.packageManager
            val intent = Intent(Intent.ACTION_VIEW, deeplink)

            // Checking resolveActivity first avoids startActivity failing when no app handles the
            // URI; that case is only logged.
            if (intent.resolveActivity(pm) != null) {
                startActivity(intent)
            } else { error("Deeplink $deeplink has passed checks, but cannot be resolved by activity") }

        }

    }
    // endregion

}
