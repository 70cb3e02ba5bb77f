/*
 * Robolectric tests, with native graphics, of the event pass. They check that a loaded pass puts a
 * decodable code on the frame's transparent window and draws it, and that the view maps the code
 * through its image matrix. They also check the finder's bounding box and the fallback to bundled
 * images when loads fail. Finally they check the scanner-button and swipe-down routes to the host.
 * decode feeds a bitmap's ARGB pixels to ZXing through a hybrid binarizer.
 */
package com.telrenia.module.eventpass.pass

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.greencopper.watershed.R
import com.telrenia.module.eventpass.models.ImgSpec
import com.telrenia.module.eventpass.models.PositionedBitmap
import com.telrenia.module.ptcore.PTCore
import com.telrenia.module.ptcore.models.PTImage
import kotlinx.coroutines.runBlocking
import net.pelvevik.androidcolocator.AppRun
import net.pelvevik.androidcolocator.scanner.ScannerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PassTest {

    /**
     * MultiFormatReader.decode throws NotFoundException when it finds no code, which fails the
     * test instead of returning null.
     */
    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    private fun startLoadedPass(code: String): FragmentActivity {
        val activity = AppRun.start(code)
        // These tests treat the progress view going GONE as the sign that the pass has loaded. The
        // assert fails after 10 s.
        assertTrue(AppRun.idleUntil { activity.findViewById<View>(R.id.progressView)?.visibility == View.GONE })
        return activity
    }

    @Test
    fun passShowsTheAnsweredCodeOnTheFramesTransparentWindow() {
        val activity = startLoadedPass("PASS-4711")
        val passView = activity.findViewById<PTPassView>(R.id.eventpassView)
        // ViewModelProvider keys the view model by owner and class, so this returns the same
        // instance that PTPassFragment uses.
        val viewModel = ViewModelProvider(AppRun.fragment(activity, PTPassFragment::class.java)!!).get(PTPassViewModel::class.java)
        val frame = viewModel.passImageData.value!!.data!!
        val code = viewModel.barcodeData.value!!.data!!

        // Frame pixels equal view pixels here, so code.pos can be checked without any scaling.
        assertEquals(passView.width to passView.height, frame.width to frame.height)
        assertEquals(net.pelvevik.androidcolocator.pass.TransparentAreaFinder().findCodeRect(frame), code.pos)
        // The centre of the code rect must lie on a pixel with alpha 0.
        assertEquals(0, Color.alpha(frame.getPixel(code.pos.centerX(), code.pos.centerY())))
        assertEquals("PASS-4711", decode(code.bmp))
        // what the view draws: the frame with the code over it
        val shown = Bitmap.createBitmap(passView.width, passView.height, Bitmap.Config.ARGB_8888)
        // Decoding a rendering of the whole view shows that the code is drawn over the frame and
        // not just held in the model.
        passView.draw(Canvas(shown))
        assertEquals("PASS-4711", decode(shown))
        // MainActivity.onPassShown is the code that sets this flag.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        assertEquals("Scan a code", activity.findViewById<android.widget.Button>(R.id.scannerButton).text)
    }

    @Test
    fun codeFollowsTheImageWhenItsAxesScaleApart() {
        // The MATRIX scale type makes the view use imageMatrix as given instead of fitting the
        // image.
        val view = PTPassView(RuntimeEnvironment.getApplication()).apply { scaleType = android.widget.ImageView.ScaleType.MATRIX }
        view.setBackground(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })
        view.imageMatrix = android.graphics.Matrix().apply { setScale(2f, 4f) }
        // the image matrix settles at layout and is read at the next measure
        repeat(2) {
            view.forceLayout()
            view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 200, 400)
        }
        // The code's rect is given in image pixels, so the view has to apply the image matrix to
        // draw it.
        view.setBarcode(PositionedBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }, Rect(10, 10, 20, 20)))
        val shown = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // image pixels 10..20 map to x 20..40 and y 40..80
        assertEquals(Color.BLACK, shown.getPixel(30, 60))
        // (30, 30) lies above y 40, outside the mapped code, so the white image shows there.
        assertEquals(Color.WHITE, shown.getPixel(30, 30))
    }

    @Test
    fun finderGivesTheBoxOfFullyTransparentPixelsElseNull() {
        val frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // An all-white frame has no pixel with alpha 0, hence null.
        assertNull(net.pelvevik.androidcolocator.pass.TransparentAreaFinder().findCodeRect(frame))
        for (x in 10 until 20) for (y in 5 until 12) frame.setPixel(x, y, Color.TRANSPARENT)
        // Alpha 1 is not fully transparent, so this pixel must not stretch the box out to x 25 and
        // y 20.
        frame.setPixel(25, 20, Color.argb(1, 0, 0, 0))
        assertEquals(Rect(10, 5, 20, 12), net.pelvevik.androidcolocator.pass.TransparentAreaFinder().findCodeRect(frame))
    }

    @Test
    fun failedTemplateImagesFallBackToTheBundledOnesWithTheCodeAtTheDefaultRect() {
        // The same process-wide property that AppRun.start sets.
        System.setProperty("eventpass.code", "PASS-1")
        PTCore.setup(RuntimeEnvironment.getApplication())
        val viewModel = PTPassViewModel()
        val missing = PTImage.Remote("file:///android_asset/eventpass/missing.png")
        // Both specs name an asset that is expected to fail loading, each at a requested size of
        // 300x400.
        runBlocking { viewModel.loadPass(ImgSpec(missing, 300, 400), ImgSpec(missing, 300, 400)) }
        // Barcode and background data arrive after loadPass returns, so the looper runs until both
        // are set.
        assertTrue(AppRun.idleUntil { viewModel.barcodeData.value != null && viewModel.backgroundData.value != null })

        val frame = viewModel.passImageData.value!!.data!!
        assertEquals(900 to 1200, frame.width to frame.height)
        assertEquals(0xFFFFB300.toInt(), frame.getPixel(450, 600))
        // The fallback frame is 900x1200 although 300x400 was requested. Its code rect is a
        // 300-pixel square centred horizontally at x 450.
        assertEquals(Rect(300, 225, 600, 525), viewModel.barcodeData.value!!.data!!.pos)
        val background = viewModel.backgroundData.value!!.data as BitmapDrawable
        assertEquals(0xFF37474F.toInt(), background.bitmap.getPixel(0, 0))
    }

    @Test
    fun scannerButtonOpensTheHostsScanner() {
        val activity = startLoadedPass("PASS-2")
        activity.findViewById<View>(R.id.scannerButton).performClick()
        // Gives the asynchronous fragment commit time to run.
        AppRun.idle(100)
        assertNotNull(AppRun.fragment(activity, ScannerFragment::class.java))
        assertNull(AppRun.fragment(activity, net.pelvevik.androidcolocator.pass.PassDialogFragment::class.java))
    }

    @Test
    fun scannerButtonDismissesThePassWhenNoHostHandlesIt() {
        PTCore.setup(RuntimeEnvironment.getApplication())
        // A plain FragmentActivity is not a PassHost, so no host takes the scanner request.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, net.pelvevik.androidcolocator.pass.PassDialogFragment()).commitNow()
        AppRun.idle(100)
        activity.findViewById<View>(R.id.scannerButton).performClick()
        AppRun.idle(100)
        // With no host to open the scanner, the pass dismissed itself, leaving no fragments.
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun swipeDownReachesTheHostWhichDismissesThePass() {
        val activity = startLoadedPass("PASS-3")
        val passView = activity.findViewById<View>(R.id.eventpassView)
        val start = SystemClock.uptimeMillis()
        for ((i, action) in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).withIndex()) {
            // Sends DOWN, MOVE and UP at y 50, 150 and 250, 20 ms apart, with x fixed at 100. That
            // is a downward fling of about 5000 px/s with no sideways speed.
            passView.dispatchTouchEvent(MotionEvent.obtain(start, start + 20L * i, action, 100f, 50f + 100f * i, 0))
        }
        AppRun.idle(100)
        assertNull(AppRun.fragment(activity, net.pelvevik.androidcolocator.pass.PassDialogFragment::class.java))
    }
}
