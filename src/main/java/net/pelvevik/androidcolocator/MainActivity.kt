/*
 * Single-activity host that swaps full-screen fragments in android.R.id.content. It shows the pass
 * on a fresh start and the scanner when the pass asks for it, and deeplinks can open either. The
 * scanner reports back through handleDeeplink and onCodeScanned, and the pass through the PassHost
 * callbacks. Only the pass fragment gets a tag, which onDismiss uses to find it. PTCore.setup runs
 * before any fragment is added.
 */
package net.pelvevik.androidcolocator

import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.telrenia.module.eventpass.models.CodeType
import com.telrenia.module.ptcore.PTCore
import net.pelvevik.androidcolocator.deeplink.PTDeeplinkActivity
import net.pelvevik.androidcolocator.eventpass.R
import net.pelvevik.androidcolocator.pass.PassDialogFragment
import net.pelvevik.androidcolocator.pass.PassHost
import net.pelvevik.androidcolocator.scanner.ScannerFragment

/**
 * The app's start: shows the event pass, opens the scanner from it and takes what the scanner reads.
 * Its own screens are the deeplinks APP_SCHEME://pass and APP_SCHEME://scanner.
 */
class MainActivity : FragmentActivity(), PTDeeplinkActivity, PassHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PTCore.setup(this)
        // After recreation the fragment manager restores the fragment that was shown, so the pass
        // is added only on a fresh start.
        if (savedInstanceState == null) showPass()
    }

    /**
     * replace removes whatever fragment the content view holds, so opening the scanner removes the
     * pass. commit is asynchronous and runs later on the main looper.
     */
    private fun show(fragment: Fragment, tag: String? = null) =
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment, tag).commit()

    private fun showPass() = show(PassDialogFragment(), PASS)

    private fun showScanner() = show(ScannerFragment())

    override fun handleDeeplink(deeplink: Uri, params: Bundle?): Boolean {
        // A foreign scheme or an unknown host returns false, so the caller can handle the link
        // some other way.
        if (deeplink.scheme != getString(R.string.appDeepLinkScheme)) return false
        when (deeplink.host) {
            "pass" -> showPass()
            "scanner" -> showScanner()
            else -> return false
        }
        return true
    }

    /**
     * Shows the text with the type's name, e.g. "TICKET-1 (QR)".
     */
    override fun onCodeScanned(text: String, type: CodeType) =
        Toast.makeText(this, "$text ($type)", Toast.LENGTH_LONG).show()

    /**
     * Does nothing when no fragment carries the pass tag. Allowing state loss keeps the dismissal
     * from throwing after the state has been saved.
     */
    override fun onDismiss() {
        (supportFragmentManager.findFragmentByTag(PASS) as? PassDialogFragment)?.dismiss(true)
    }

    override fun onPassShown() = window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    override fun openScanner(): Boolean {
        showScanner()
        return true
    }

    private companion object {
        const val PASS = "pass"
    }
}
