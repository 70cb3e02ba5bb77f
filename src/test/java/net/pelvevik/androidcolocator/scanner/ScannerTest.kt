/*
 * Robolectric tests of the scanner opened from the pass in the full app. They cover scanned
 * deeplinks for the host or for another app, an alias, and typed codes with decoding armed again
 * after each. They also cover a scan dropped by leaving early, an unsupported format, the camera
 * permission round and the torch button. scan encodes the text, decodes it back with ZXing and
 * injects the result into the BarcodeView as a successful decode.
 */
package net.pelvevik.androidcolocator.scanner

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.view.View
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import net.pelvevik.androidcolocator.AppRun
import net.pelvevik.androidcolocator.MainActivity
import net.pelvevik.androidcolocator.eventpass.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScannerTest {

    /** Opens the scanner from the pass of the started app, with or without the camera permission. */
    private fun openScanner(cameraGranted: Boolean = true): MainActivity {
        val activity = AppRun.start("PASS-9")
        // Granting the permission before the scanner opens skips the request. Left ungranted, the
        // request is what the permission test inspects.
        if (cameraGranted) shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        assertTrue(AppRun.idleUntil { activity.findViewById<View>(R.id.progressView)?.visibility == View.GONE })
        activity.findViewById<View>(R.id.scannerButton).performClick()
        // the scanner is configured once its overlay (the bundled one) is shown
        assertTrue(AppRun.idleUntil { activity.findViewById<android.widget.ImageView>(R.id.overlay)?.drawable != null })
        return activity
    }

    /** Hands the camera's decoded result to the BarcodeView, as its decoder thread does, and runs the routing delay. */
    private fun scan(activity: MainActivity, text: String, format: BarcodeFormat = BarcodeFormat.QR_CODE, idleAfter: Long = 1500) {
        val image = BarcodeEncoder().encodeBitmap(text, format, 400, 200)
        val pixels = IntArray(image.width * image.height).also { image.getPixels(it, 0, image.width, 0, 0, image.width, image.height) }
        val decoded = MultiFormatReader().decode(
            BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels))),
            mapOf(DecodeHintType.POSSIBLE_FORMATS to listOf(format)))
        val barcodeView = activity.findViewById<BarcodeView>(R.id.barCodeView)
        // Reads BarcodeView's private resultCallback by reflection and sends it the
        // zxing_decode_succeeded message the decoder thread would send. No camera frames are
        // needed.
        val resultCallback = BarcodeView::class.java.getDeclaredField("resultCallback").apply { isAccessible = true }
        (resultCallback.get(barcodeView) as Handler.Callback).handleMessage(
            Message.obtain(null, com.google.zxing.client.android.R.id.zxing_decode_succeeded, BarcodeResult(decoded, null)))
        // The default of 1500 ms lets the routing delay pass. A short value leaves the scan still
        // pending.
        AppRun.idle(idleAfter)
    }

    private fun passShown(activity: MainActivity) = AppRun.fragment(activity, net.pelvevik.androidcolocator.pass.PassDialogFragment::class.java) != null

    @Test
    fun appDeeplinkIsHandledByTheHost() {
        val activity = openScanner()
        scan(activity, "eventpass://pass")
        assertTrue(passShown(activity))
    }

    @Test
    fun appDeeplinkThatTheHostDoesNotHandleOpensAsView() {
        val activity = openScanner()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("eventpass://elsewhere"))
        shadowOf(activity.packageManager).addResolveInfoForIntent(intent, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "other.app"; name = "other.app.Viewer" }
        })
        scan(activity, "eventpass://elsewhere")
        assertEquals(intent.data, shadowOf(activity.application).nextStartedActivity.data)
        assertNotNull(AppRun.fragment(activity, ScannerFragment::class.java))
    }

    @Test
    fun aliasOpensItsDeeplink() {
        val activity = openScanner()
        // The test checks only that scanning MY-PASS ends with the pass shown.
        scan(activity, "MY-PASS")
        assertTrue(passShown(activity))
    }

    @Test
    fun typedCodeReachesTheHostAndDecodingIsArmedAgain() {
        val activity = openScanner()
        scan(activity, "TICKET-1")
        // Both scans produce a toast, so decoding must be armed again after the first.
        assertEquals("TICKET-1 (QR)", ShadowToast.getTextOfLatestToast())
        scan(activity, "TICKET-2")
        assertEquals("TICKET-2 (QR)", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun leavingWithinTheRoutingDelayDropsTheScan() {
        val activity = openScanner()
        val barcodeView = activity.findViewById<BarcodeView>(R.id.barCodeView)
        // Only 100 ms pass before the pass deeplink replaces the scanner, so the pending routing
        // runs after the scanner has gone.
        scan(activity, "TICKET-3", idleAfter = 100)
        activity.handleDeeplink(Uri.parse("eventpass://pass"), null)
        AppRun.idle(1500)
        // the left screen's camera view is not armed again
        val decodeMode = BarcodeView::class.java.getDeclaredField("decodeMode").apply { isAccessible = true }
        // NONE means decoding stayed off for the screen that was left.
        assertEquals("NONE", decodeMode.get(barcodeView).toString())
    }

    @Test
    fun codeOfAFormatWithoutCodeTypeIsIgnored() {
        val activity = openScanner()
        // EAN_13 has no CodeType, so no toast appears and the scanner stays open.
        scan(activity, "5901234123457", BarcodeFormat.EAN_13)
        assertNull(ShadowToast.getLatestToast())
        assertNotNull(AppRun.fragment(activity, ScannerFragment::class.java))
    }

    @Test
    fun cameraPermissionIsAskedAndOnlyGrantingStartsDecoding() {
        // Denied comes first because the latest toast carries over between rounds. In the reverse
        // order, the granted round's toast would still be the latest.
        for (grant in listOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED)) {
            val activity = openScanner(cameraGranted = false)
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
            // Delivers the permission result straight to the activity, as the system would after
            // the dialog.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(grant))
            scan(activity, "TICKET-$grant")
            assertEquals(if (grant == PackageManager.PERMISSION_GRANTED) "TICKET-$grant (QR)" else null, ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun flashButtonTogglesTheTorchLook() {
        val activity = openScanner()
        val flash = activity.findViewById<View>(R.id.flashBtn)
        // current is the drawable picked for the view's present state, so a change of colour shows
        // that the selected look was applied.
        val off = (flash.background.current as GradientDrawable).color
        flash.performClick()
        assertTrue(flash.isSelected)
        assertNotEquals(off, (flash.background.current as GradientDrawable).color)
        flash.performClick()
        assertEquals(false, flash.isSelected)
    }
}
